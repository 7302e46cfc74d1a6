/*
 * Fetches the $metadata document found under OrganizationUrl and builds an ODataMetadata in two
 * passes. The first pass reads each schema's complex types, entity types and, when asked, its
 * functions; it records each entity type's structure and any BaseType names still to resolve. Once
 * all schemas are read, the base types are resolved. A second pass then turns every EntitySet of
 * every EntityContainer into an ODataEntityType that points at its structure. The structures and
 * pending names are kept across load calls and are emptied only by close.
 */
package ZenmeTia;

import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads a service's CSDL $metadata document into an ODataMetadata.
 */
public class FetchInfoProvider {

	/**
	 * Null until a load succeeds, and null again after close; a failed load leaves the earlier
	 * value in place.
	 */
	private ODataMetadata metadata;
	/** The structure of each entity type read. */
	private final Vector<ODataComplexType> structures = new Vector<ODataComplexType>();
	/** Base type names still to resolve, per structure. */
	private final Hashtable<ODataComplexType, String> baseTypeNames = new Hashtable<ODataComplexType, String>();

	/**
	 * Reads the $metadata at the OrganizationUrl property; the functions only where the
	 * getfunctions property is true.
	 */
	public void load(Properties properties) throws MetadataException {
		// A missing OrganizationUrl throws NullPointerException here, before the try, so that
		// error is not wrapped.
		String url = new EndpointResolver().getMetadataUrl(properties.getProperty("OrganizationUrl"));
		// Functions are read only when the value is exactly "true", in any case; an absent value
		// turns them off.
		boolean withFunctions = "true".equalsIgnoreCase(properties.getProperty("getfunctions"));
		try (InputStream in = new URL(url).openStream()) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// children matches on getLocalName, which is null for nodes from a parser that is not
			// namespace-aware, so without this setting no element would match.
			factory.setNamespaceAware(true);
			read(factory.newDocumentBuilder().parse(in).getDocumentElement(), withFunctions);
		} catch (Exception ex) {
			// Network, parsing and reading failures all come out as one MetadataException.
			throw MetadataErrors.wrap(ex, ErrorCategory.METADATA);
		}
	}

	public ODataMetadata getMetadata() {
		return metadata;
	}

	/**
	 * Lets go of the document read.
	 */
	public void close() {
		metadata = null;
		structures.clear();
		baseTypeNames.clear();
	}

	private void read(Element edmx, boolean withFunctions) {
		ODataMetadata result = new ODataMetadata();
		result.version = edmx.getAttribute("Version");
		Vector<Element> schemaElements = children(edmx, "DataServices");
		// Only the first DataServices element is read. Without one, the result has no schemas.
		schemaElements = schemaElements.isEmpty() ? schemaElements : children(schemaElements.get(0), "Schema");
		for (Element element : schemaElements) {
			ODataSchema schema = new ODataSchema();
			schema.namespace = element.getAttribute("Namespace");
			schema.alias = attribute(element, "Alias");
			// Complex types are read with no key list, so none of their properties is marked as a
			// key.
			for (Element type : children(element, "ComplexType")) {
				schema.complexTypes.add(readStructure(schema, type, null));
			}
			for (Element type : children(element, "EntityType")) {
				// The entity type goes into navigationTypes, while its structure is kept in
				// structures for the lookups below.
				schema.navigationTypes.add(readEntityType(schema, type));
			}
			if (withFunctions) {
				for (Element function : children(element, "Function")) {
					// The list is created on the first function, so it stays null when the schema
					// has none or functions were not asked for.
					if (schema.functions == null) {
						schema.functions = new Vector<FunctionSignature>();
					}
					schema.functions.add(readFunction(function));
				}
			}
			result.schemas.add(schema);
		}
		// Resolving after every schema has been read lets a base type declared in a later schema
		// be found. An unknown name leaves baseType null.
		for (ODataComplexType type : baseTypeNames.keySet()) {
			type.baseType = findStructure(result.schemas, baseTypeNames.get(type));
		}
		// Element i pairs with schema i because exactly one schema was added for each element, in
		// the same order.
		for (int i = 0; i < schemaElements.size(); i++) {
			ODataSchema schema = result.schemas.get(i);
			for (Element container : children(schemaElements.get(i), "EntityContainer")) {
				for (Element set : children(container, "EntitySet")) {
					ODataEntityType entity = new ODataEntityType();
					entity.name = set.getAttribute("Name");
					entity.namespace = schema.namespace;
					// A set whose EntityType names no known structure gets a null complexType.
					entity.complexType = findStructure(result.schemas, set.getAttribute("EntityType"));
					schema.entityTypes.add(entity);
				}
			}
		}
		metadata = result;
	}

	private ODataComplexType readStructure(ODataSchema schema, Element element, Vector<String> keys) {
		ODataComplexType type = new ODataComplexType();
		name(type, schema, element);
		// Only the exact text "true" marks the type abstract.
		type.isAbstract = "true".equals(element.getAttribute("Abstract"));
		if (attribute(element, "BaseType") != null) {
			baseTypeNames.put(type, element.getAttribute("BaseType"));
		}
		for (Element property : children(element, "Property")) {
			type.properties.add(readProperty(property, keys));
		}
		return type;
	}

	private NavigationPropertyType readEntityType(ODataSchema schema, Element element) {
		Vector<String> keys = new Vector<String>();
		// Keys are gathered from every PropertyRef of every Key element, in document order.
		for (Element key : children(element, "Key")) {
			for (Element ref : children(key, "PropertyRef")) {
				keys.add(ref.getAttribute("Name"));
			}
		}
		ODataComplexType structure = readStructure(schema, element, keys);
		structures.add(structure);

		// Working on a copy keeps the navigation properties out of structure.properties, which is
		// what loadColumns turns into columns.
		Vector<PropertyDefinition> properties = new Vector<PropertyDefinition>(structure.properties);
		for (Element property : children(element, "NavigationProperty")) {
			properties.add(readProperty(property, keys));
		}
		// For example, an entity with Key Id and Id as its only property becomes a
		// NavigationKeyType; with Id and Name it becomes a NavigationPropertyType.
		NavigationPropertyType type = properties.size() == 1 && keys.size() == 1 && properties.get(0).isKey
				? new NavigationKeyType() : new NavigationPropertyType();
		name(type, schema, element);
		// The base type is kept here only as a name; base types are resolved only for the
		// structures.
		type.baseTypeName = attribute(element, "BaseType");
		type.properties = properties;
		return type;
	}

	private static PropertyDefinition readProperty(Element element, Vector<String> keys) {
		PropertyDefinition property = new PropertyDefinition();
		property.name = element.getAttribute("Name");
		property.type = element.getAttribute("Type");
		// With a null key list, as complex types pass, no property is a key.
		property.isKey = keys != null && keys.contains(property.name);
		// For example, Collection(Edm.String) is marked as a collection.
		property.isCollection = property.type.startsWith("Collection(");
		// Nullable is true unless the attribute is exactly "false".
		property.nullable = !"false".equals(element.getAttribute("Nullable"));
		// Null when absent, which createColumn turns into size 0.
		property.maxLength = attribute(element, "MaxLength");
		return property;
	}

	private static FunctionSignature readFunction(Element element) {
		FunctionSignature function = new FunctionSignature();
		function.name = element.getAttribute("Name");
		// A bound function is marked to skip its first parameter, but the binding parameter is
		// still added to parameters as it was read.
		function.skipFirstEntity = "true".equals(element.getAttribute("IsBound"));
		// If there are several ReturnType elements, the last one wins.
		for (Element returnType : children(element, "ReturnType")) {
			function.returnType = returnType.getAttribute("Type");
		}
		for (Element parameterElement : children(element, "Parameter")) {
			FunctionParameter parameter = new FunctionParameter();
			parameter.name = parameterElement.getAttribute("Name");
			parameter.type = parameterElement.getAttribute("Type");
			function.parameters.add(parameter);
		}
		return function;
	}

	/**
	 * The complex type or entity type structure with that name, by namespace or alias.
	 */
	private ODataComplexType findStructure(Vector<ODataSchema> schemas, String typeName) {
		// Complex types are searched first; entity structures are then searched in the order they
		// were read, and the first match wins.
		ODataComplexType type = ProcedureMetadataBase.findComplexType(schemas, typeName);
		if (type == null) {
			for (ODataComplexType structure : structures) {
				if (structure.isNamed(typeName)) {
					return structure;
				}
			}
		}
		return type;
	}

	private static void name(EntityType type, ODataSchema schema, Element element) {
		type.name = element.getAttribute("Name");
		type.namespace = schema.namespace;
		type.alias = schema.alias;
	}

	private static String attribute(Element element, String name) {
		// Returns null rather than empty text when the attribute is absent, so callers can tell
		// absent from empty.
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	/** The child elements with that local name, in document order. */
	private static Vector<Element> children(Element parent, String localName) {
		Vector<Element> result = new Vector<Element>();
		// Only direct children are scanned, and the namespace URI is not compared, so the same
		// local name in any namespace matches.
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && localName.equals(node.getLocalName())) {
				result.add((Element) node);
			}
		}
		return result;
	}
}
