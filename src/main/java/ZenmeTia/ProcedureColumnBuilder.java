/*
 * Turns OData function definitions into stored-procedure parameter rows in a MetadataTable.
 * buildMetadata writes the inherited base rows first and then, only when the
 * UseDynamicStoredProcedures setting is on, fetches the function metadata and walks each schema's
 * functions grouped by path. For each group, anyColumnMatches and its helpers collect input
 * columns into a name-keyed Hashtable and an ordered Vector that all of the group's signatures
 * share and that are cleared between groups; emitColumns then writes them as IN rows. The return
 * type becomes one Result row or, for non-primitive types, is expanded by the mutually recursive
 * emitTypeParameters, emitComplexType and emitEntityType, which share a stack of navigation types
 * to stop cycles.
 */
package ZenmeTia;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * settings, connectionProperties and typeContext are not declared here but inherited; settings is
 * both read and written, since the detected OData version is stored back into it.
 */
public class ProcedureColumnBuilder extends ProcedureMetadataBase implements MetadataSource {

    @Override
    public String getPrefix() {
        return "";
    }

    /**
     * The base rows are built before the dynamic procedures, and both go into the same
     * dynamicMetadata table.
     */
    @Override
    public void buildMetadata(MetadataTable dynamicMetadata) throws MetadataException {
        buildBaseMetadata(dynamicMetadata);

        // Now add in the dynamic procedures
        addDynamicProcedures(dynamicMetadata);
    }

    /**
     * Does nothing unless UseDynamicStoredProcedures is true; a missing setting counts as false.
     * The getfunctions connection property set below is left on connectionProperties, since
     * nothing here removes it.
     */
    public void addDynamicProcedures(MetadataTable dynamicMetadata) throws MetadataException {
        if (!settings.getBoolean("UseDynamicStoredProcedures", false)) {
            return;
        }

        // Ensure we get all functions.
        // Add a property so FetchInfoProvider.getMetadata() will return the functions object.
        connectionProperties.setProperty("getfunctions", "true");
        // The provider is filled by dynamicMetadata.fetch and only then read back through
        // getMetadata, so the fetch must come first.
        FetchInfoProvider fetchInfoProvider = new FetchInfoProvider();
        try {
            dynamicMetadata.fetch(fetchInfoProvider, connectionProperties);
            ODataMetadata functionsObject = fetchInfoProvider.getMetadata();
            // Procedures are added before the version check, so a failure while adding them leaves
            // _DetectedODataVersion untouched.
            addFunctionProcedures(functionsObject, dynamicMetadata, settings);

            // Only fills the version when none is recorded yet, so an already detected version is
            // kept; concatenating with "" turns the version into a string.
            if (StringUtil.isNullOrEmpty(settings.get("_DetectedODataVersion"))) {
                settings.set("_DetectedODataVersion", functionsObject.version + "");
            }
        } finally {
            // Closed after the functions and version have been read, or when reading them fails.
            fetchInfoProvider.close();
        }
    }

    /**
     * For each schema that has functions, groups the signatures by path and emits one procedure
     * for each group that matched, named after its first signature. connection is the same
     * settings object passed from addDynamicProcedures.
     */
    private void addFunctionProcedures(ODataMetadata functionsObject, MetadataTable dynamicMetadata, ConnectionSettings connection) throws MetadataException {
        for (ODataSchema schema : functionsObject.schemas) {
            // Schemas with no function list are skipped entirely.
            if (schema.functions == null) {
                continue;
            }

            // Function signatures grouped by path.
            Hashtable paths = FunctionPaths.group(schema);
            // Hashtable key enumeration follows hash order, not the order in which the paths were
            // grouped, so procedures are emitted in that order.
            Enumeration keysEnum = paths.keys();
            // One map and one vector serve every path; they are cleared at the start of each
            // iteration so columns from a previous path never carry over.
            Hashtable columnMap = new Hashtable();
            Vector columns = new Vector();
            while (keysEnum.hasMoreElements()) {
                String path = (String) keysEnum.nextElement();
                List functions = (List) paths.get(path);
                columnMap.clear();
                columns.clear();

                // First go through each embedded function to find all the
                // columns that are available.
                boolean anyMatch = anyColumnMatches(schema, functionsObject.schemas, columnMap, columns, functions);
                // Nothing is written for a path where no signature matched; the columns it
                // collected are discarded at the next clear.
                if (anyMatch) {
                    // Now all the columns are retrieved, create the function
                    // schema.
                    FunctionSignature function = (FunctionSignature) functions.get(0);
                    // Input columns are written before any result rows for the procedure, and the
                    // first signature's name and return type stand for the whole group.
                    emitColumns(dynamicMetadata, schema, function.name, function.returnType, columns, connection);
                    // Check if we've got a simple result type to add as well.
                    if (!function.returnType.startsWith("Edm.")) {
                        // Reached for any return type not starting with "Edm.", collections
                        // included. The isCollection argument is true only for collections of
                        // non-primitive types: "Collection(NS.Order)" gives true,
                        // "Collection(Edm.String)" gives false. parentName is null, so
                        // emitTypeParameters unwraps a top-level Collection(...), and a fresh
                        // stack is used for each procedure.
                        emitTypeParameters(dynamicMetadata, schema, functionsObject.schemas,
                                function.name, function.returnType, null, function.returnType.startsWith("Collection(") && !function.returnType.startsWith("Collection(Edm."),
                                true, connection, new HashSet<NavigationPropertyType>());
                    } else {
                        // A primitive return type becomes one RESULT_COLUMN row named "Result";
                        // its override name "CData.Result" differs from the procedure name, so
                        // writeProcedureParameter records it as other:odataparamname.
                        String relativePath = "Result";
                        String typeName = function.returnType;

                        writeProcedureParameter
                                (
                                        dynamicMetadata,
                                        function.name,
                                        relativePath,
                                        typeName,
                                        "RESULT_COLUMN",
                                        null,
                                        null,
                                        "CData." + relativePath,
                                        typeName,
                                        false,
                                        false,
                                        false,
                                        connection.getSchema(),
                                        connection.getCatalog(),
                                        null

                                );
                    }
                }
            }
        }
    }

    /**
     * Checks each function to see if all the parameters are included and adds
     * any columns that can be added to the collection.
     *
     * @param schema          The schema that holds the functions being analyzed.
     * @param columnMap       A collection of columns and their parents the the column
     *                        can be added.
     * @param columns         The collection of columns that belong to that function
     *                        signature.
     * @param functions       A collection of function signatures, only one of which can
     *                        be created.
     * @return true if all the arguments from one of the function signatures
     * match an input parameter.
     */
    public static boolean anyColumnMatches(
            ODataSchema schema,
            Vector<ODataSchema> schemas,
            Hashtable<String, ParameterColumn> columnMap,
            Vector<ParameterColumn> columns,
            List<FunctionSignature> functions) {
        // Mark if we find a matching column for each function.
        int matches = 0;
        // Both flags come from the first signature only and are applied to every signature in the
        // group.
        boolean skipFirstEntity = false;
        boolean isDeleteLink = false;
        for (int i = 0; i < functions.size(); i++) {
            FunctionSignature f = functions.get(i);

            if (i == 0) {
                isDeleteLink = f.isDeleteLink;
                skipFirstEntity = f.skipFirstEntity;
            }

            // Every signature is tried even after one has matched, so all of them add columns to
            // the shared columnMap and columns; a signature that fails part-way still leaves
            // behind the columns it already added.
            if (matchParameters(f, true, schema, schemas, columnMap, columns, skipFirstEntity, isDeleteLink)) {
                matches++;
            }
        }

        // True when at least one signature matched; an empty function list gives false.
        return matches >= 1;
    }

    /**
     * Walks the parameters in order and stops at the first one that does not match; hasMatch is
     * both the starting value and the result. A signature with no parameters returns the hasMatch
     * passed in, which anyColumnMatches sets to true. Columns added by earlier parameters stay
     * even if a later one fails.
     */
    public static boolean matchParameters(FunctionSignature f, boolean hasMatch, ODataSchema schema, Vector<ODataSchema> schemas, Hashtable<String, ParameterColumn> columnMap, Vector<ParameterColumn> columns, boolean skipFirstEntity, boolean isDeleteLink) {
        for (int j = 0; hasMatch && j < f.parameters.size(); j++) {
            boolean isCollection = false;
            FunctionParameter param = f.parameters.get(j);
            String typeName = param.type;

            // For collections the element type is unwrapped: "Collection(NS.Item)" loses its
            // 11-character "Collection(" prefix and then its closing parenthesis, leaving
            // "NS.Item".
            if (typeName.startsWith("Collection(")) {
                isCollection = true;
                // typeName = Collection(abc) - extract the abc.
                typeName = typeName.substring(11);
                typeName = typeName.substring(0, typeName.length() - 1);
                // Becomes an aggregate column when the element type is not primitive and no first
                // entity is skipped, or when skipping applies and this is not the first parameter,
                // in which case even a primitive element type goes this way. Any other collection,
                // such as Collection(Edm.Int32) with no skipping or the skipped first parameter,
                // falls through to addParameter with isCollection set and the unwrapped type.
                if ((!typeName.startsWith("Edm.") && !skipFirstEntity) || (skipFirstEntity && j > 0)) {
                    hasMatch = addCollectionParameter(
                            schema,
                            schemas,
                            columns,
                            param,
                            typeName);
                    // Skipping addParameter means an aggregate collection contributes only its
                    // aggregate column.
                    continue;
                }
            }

            hasMatch = addParameter(
                    schema,
                    schemas,
                    columnMap,
                    columns,
                    param,
                    j,
                    typeName,
                    skipFirstEntity,
                    isCollection,
                    isDeleteLink);
        }
        return hasMatch;
    }

    /**
     * Wraps a collection parameter as a single Edm.String column named after the parameter, with
     * both leading flags false, and lets addAggregateParameter decide whether it is kept.
     */
    private static boolean addCollectionParameter(
            ODataSchema schema,
            Vector schemas,
            Vector columns,
            FunctionParameter param,
            String typeName) {
        ParameterColumn metadataColumn = new ParameterColumn
                (
                        false,
                        false,
                        "Edm.String",
                        param.name,
                        param.name,
                        "Edm.String",
                        false
                );

        return addAggregateParameter(
                schema,
                schemas,
                columns,
                metadataColumn,
                typeName);
    }

    /**
     * Keeps the column only when typeName does not resolve to an entity type; for an entity type
     * it returns false, which fails the parameter. A kept column goes into columns but not
     * columnMap, so addOutputColumn never finds or merges it by name.
     */
    private static boolean addAggregateParameter(ODataSchema schema,
                                                 Vector schemas,
                                                 Vector columns,
                                                 ParameterColumn metadataColumn,
                                                 String typeName) {
        boolean hasMatch = true;
        ODataEntityType entityType = findEntityType(schemas, typeName);

        if (entityType != null) {
            hasMatch = false;
        }

        // The suffix is appended whether or not the column is kept. Example: a parameter "Items"
        // becomes "ItemsAggregate", which writeProcedureParameter later tags through
        // other:isaggregate.
        metadataColumn.name = metadataColumn.name + "Aggregate";
        if (hasMatch) {
            metadataColumn.description = "This is an aggregate column and must contain the fully build JSON or XML object corresponding to the object this column references.";
            columns.add(metadataColumn);
        }
        return hasMatch;
    }

    /**
     * Chooses how one parameter becomes columns: non-primitive types follow the
     * skipped-first-entity, delete-link or navigation-key rules below, and primitive types become
     * one column named after the parameter. Returns false when no rule yields a match.
     */
    private static boolean addParameter(
            ODataSchema schema,
            Vector schemas,
            Hashtable columnMap,
            Vector columns,
            FunctionParameter param,
            int parameterIndex,
            String typeName,
            boolean skipFirstEntity,
            boolean isCollection,
            boolean isDeleteLink) {
        boolean hasMatch = false;
        // Non-primitive type
        if (!typeName.startsWith("Edm.")) {
            // The first parameter of a signature that skips its first entity is passed on with
            // parentIncomplete and firstEntity both true, so addTypedParameter turns only its key
            // properties into columns.
            if (skipFirstEntity && parameterIndex == 0) {
                // Allowing for the function to skip the first entity in the function.
                if (isCollection) {
                    // A collection first entity always matches here, because addComplexParameter
                    // returns true even when the type is not an entity type.
                    hasMatch = addComplexParameter(
                            schemas,
                            columnMap,
                            columns,
                            param,
                            typeName,
                            isCollection,
                            true,
                            false);
                } else {
                    // Lookup order is entity type, then complex type only if no entity type, then
                    // navigation property type only if neither was found; the first hit decides
                    // the branch below.
                    ODataEntityType entityType = findEntityType(schemas, typeName);
                    ODataComplexType complexType = null;

                    if (entityType == null) {
                        complexType = findComplexType(schemas, typeName);
                    }

                    NavigationPropertyType navPropType = null;

                    if (complexType == null && entityType == null) {
                        // Returns null if not found.
                        navPropType = findNavigationPropertyType(schemas, typeName);
                    }

                    // When nothing resolves, none of the three branches runs and hasMatch stays
                    // false, failing the signature.
                    if (entityType != null) {
                        // An entity type passes its own complexType as the property source, so
                        // that value must not be null for addTypedParameter.
                        hasMatch = addTypedParameter(
                                schema,
                                schemas,
                                columnMap,
                                columns,
                                param,
                                typeName,
                                isCollection,
                                true,
                                true,
                                entityType,
                                entityType.complexType,
                                null,
                                param.name + ".",
                                hasMatch);
                    } else if (navPropType != null) {
                        hasMatch = addTypedParameter(
                                schema,
                                schemas,
                                columnMap,
                                columns,
                                param,
                                typeName,
                                isCollection,
                                true,
                                true,
                                null,
                                null,
                                navPropType,
                                param.name + ".",
                                hasMatch);
                    } else if (complexType != null) {
                        hasMatch = addTypedParameter(
                                schema,
                                schemas,
                                columnMap,
                                columns,
                                param,
                                typeName,
                                isCollection,
                                true,
                                true,
                                null,
                                complexType,
                                null,
                                param.name + ".",
                                hasMatch);
                    }
                }
            } else if (isDeleteLink) {
                // Same lookup order as the first-entity case, but with parentIncomplete and
                // firstEntity false, so non-key properties are expanded as well as keys.
                ODataEntityType entityType = findEntityType(schemas, typeName);
                ODataComplexType complexType = null;

                if (entityType == null) {
                    complexType = findComplexType(schemas, typeName);
                }

                NavigationPropertyType navPropType = null;

                if (complexType == null && entityType == null) {
                    // Returns null if not found.
                    navPropType = findNavigationPropertyType(schemas, typeName);
                }

                if (entityType != null) {
                    hasMatch = addTypedParameter(
                            schema,
                            schemas,
                            columnMap,
                            columns,
                            param,
                            typeName,
                            isCollection,
                            false,
                            false,
                            entityType,
                            entityType.complexType,
                            null,
                            param.name + ".",
                            hasMatch);
                } else if (navPropType != null) {
                    hasMatch = addTypedParameter(
                            schema,
                            schemas,
                            columnMap,
                            columns,
                            param,
                            typeName,
                            isCollection,
                            false,
                            false,
                            null,
                            null,
                            navPropType,
                            param.name + ".",
                            hasMatch);
                } else if (complexType != null) {
                    hasMatch = addTypedParameter(
                            schema,
                            schemas,
                            columnMap,
                            columns,
                            param,
                            typeName,
                            isCollection,
                            false,
                            false,
                            null,
                            complexType,
                            null,
                            param.name + ".",
                            hasMatch);
                }
            } else {
                // Allowing for the function to use only PrimitiveProperties of the NavigationProperty.
                NavigationPropertyType navPropType = findNavigationPropertyType(schemas, typeName);
                // Any other non-primitive parameter matches only when its type is a
                // NavigationKeyType; a plain navigation type, a complex type or an unknown name
                // leaves hasMatch false.
                if (navPropType instanceof NavigationKeyType) {
                    hasMatch = addTypedParameter(
                            schema,
                            schemas,
                            columnMap,
                            columns,
                            param,
                            typeName,
                            isCollection,
                            false,
                            false,
                            null,
                            null,
                            navPropType,
                            param.name + ".",
                            hasMatch);
                }
            }
        } else {
            // Primitive type.
            if (!isDeleteLink && isCollection) {
                // A collection of primitives fails the signature unless it is a delete link.
                return false;
            }
            hasMatch = true;
            String typePath = param.name;
            String relativePath = param.name;
            // The column counts as complete only for the skipped first parameter; with no entity
            // type passed, it gets no table list.
            addOutputColumn(
                    relativePath,
                    columnMap,
                    columns,
                    isCollection,
                    skipFirstEntity && parameterIndex == 0,
                    typeName,
                    param.name,
                    null,
                    typePath,
                    typeName,
                    false);
        }
        return hasMatch;
    }

    /**
     * Adds one column named after the parameter only when typeName is an entity type, marked
     * complete and carrying that entity's name as a table. It returns true in every case, and
     * parentIncomplete is not used.
     */
    private static boolean addComplexParameter(Vector schemas, Hashtable columnMap, Vector columns, FunctionParameter
            param, String typeName, boolean isCollection, boolean parentIncomplete, boolean firstEntity) {
        ODataEntityType entityType = findEntityType(schemas, typeName);
        if (entityType != null) {
            addOutputColumn(
                    param.name,
                    columnMap,
                    columns,
                    isCollection,
                    true,
                    typeName,
                    null,
                    entityType,
                    param.name,
                    typeName,
                    firstEntity);
        }
        return true;
    }

    /**
     * Turns a typed parameter into columns from its properties, taken from navPropType when given
     * and otherwise from complexType, so one of the two must be non-null. Base types are handled
     * first by recursion with the same parentName, flattening inherited properties into the same
     * path. A child result can only raise hasMatch to true, never lower it.
     */
    private static boolean addTypedParameter(
            ODataSchema schema,
            Vector schemas,
            Hashtable columnMap,
            Vector columns,
            FunctionParameter param,
            String typeName,
            boolean isCollection,
            boolean parentIncomplete,
            boolean firstEntity,
            ODataEntityType entityType,  // typeName converted to an entity type.
            ODataComplexType complexType, // typeName converted to a complex type.
            NavigationPropertyType navPropType, // typeName converted to a nav prop type.
            String parentName,
            boolean hasMatch) {
        Vector<PropertyDefinition> properties = null;
        if (navPropType != null) {
            properties = navPropType.properties;
            if (!StringUtil.isNullOrEmpty(navPropType.baseTypeName)) {
                // Return null if not found.
                NavigationPropertyType subType = findNavigationPropertyType(schemas, navPropType.baseTypeName);
                if (subType != null) {
                    boolean childMatch = addTypedParameter(
                            schema,
                            schemas,
                            columnMap,
                            columns,
                            param,
                            typeName,
                            isCollection,
                            parentIncomplete,
                            firstEntity,
                            entityType,
                            null,
                            subType,
                            parentName,
                            hasMatch);
                    if (childMatch) {
                        hasMatch = childMatch;
                    }

                }
            }
        } else {
            // An abstract complex type with no properties fails at once, dropping any hasMatch
            // passed in and skipping its base type.
            if (complexType.isAbstract && complexType.properties.size() == 0) {
                return false;
            }

            properties = complexType.properties;
            if (complexType.baseType != null) {
                boolean childMatch = addTypedParameter(
                        schema,
                        schemas,
                        columnMap,
                        columns,
                        param,
                        typeName,
                        isCollection,
                        parentIncomplete,
                        firstEntity,
                        entityType,
                        complexType.baseType,
                        null,
                        parentName,
                        hasMatch);
                if (childMatch) {
                    hasMatch = childMatch;
                }
            }
        }

        // A navigation key type yields exactly one Edm.String column for the key, built from the
        // parameter path, and always matches; its properties are not walked.
        if (navPropType instanceof NavigationKeyType) {
            // Only item is the ID so we know this is an ID column.
            String fixedEntityTypeName = typeName;
            // Replaces a leading schema alias with the namespace, e.g. "A.Customer" with alias "A"
            // and namespace "My.Ns" becomes "My.Ns.Customer".
            if (!StringUtil.isNullOrEmpty(schema.alias) && fixedEntityTypeName.startsWith(schema.alias)) {
                fixedEntityTypeName = schema.namespace + fixedEntityTypeName.substring(schema.alias.length());
            }

            // Every caller passes a parentName ending in a dot, so dropping the last character
            // gives the path: "customer." becomes "customer".
            String relativePath = parentName.substring(0, parentName.length() - 1);
            String concatenatedTypes = param.name;
            String overrideTypeName = fixedEntityTypeName;

            // The final true marks this column as a hierarchy column.
            addOutputColumn(
                    relativePath,
                    columnMap,
                    columns,
                    isCollection,
                    parentIncomplete,
                    "Edm.String",
                    relativePath,
                    entityType,
                    concatenatedTypes,
                    overrideTypeName,
                    true);

            hasMatch = true;
        } else {
            // Key properties always become columns named parentName plus the property name, e.g.
            // "order.Id". Non-key properties are expanded only when neither firstEntity nor
            // parentIncomplete is set.
            for (PropertyDefinition property : properties) {
                if (property.isKey) {
                    String overrideTypeName = typeName;
                    String relativePath = parentName + property.name;
                    String concatenatedTypes = param.name;
                    String nestedTypeName = property.type;
                    addOutputColumn(
                            relativePath,
                            columnMap,
                            columns,
                            isCollection,
                            parentIncomplete,
                            nestedTypeName,
                            property.name,
                            entityType,
                            concatenatedTypes,
                            overrideTypeName,
                            false);

                    hasMatch = true;
                } else if (!firstEntity && !parentIncomplete) {
                    // A collection of non-primitive values becomes an aggregate column such as
                    // "order.LinesAggregate". Its result overwrites hasMatch and is false when
                    // typeName, the parameter's type, is an entity type.
                    if (property.isCollection && !property.type.startsWith("Edm.")) {
                        hasMatch = addAggregateParameter(
                                schema,
                                schemas,
                                columns,
                                new ParameterColumn
                                        (
                                                false,
                                                false,
                                                "Edm.String",
                                                parentName + property.name,
                                                param.name,
                                                "Edm.String",
                                                false
                                        ),
                                typeName);
                    } else if (!property.type.startsWith("Edm.") && !property.type.startsWith("Collection(Edm.")) {
                        // A nested navigation type is expanded under a longer prefix: "order."
                        // plus a type named "Customer" gives "order.Customer."; the prefix uses
                        // the type's name, not the property's. The recursion's result is ignored,
                        // and the property counts as a match even when the type is not found.
                        NavigationPropertyType subType = findNavigationPropertyType(schemas, property.type);
                        if (subType != null) {
                            addTypedParameter(
                                    schema,
                                    schemas,
                                    columnMap,
                                    columns,
                                    param,
                                    typeName,
                                    isCollection,
                                    false,
                                    firstEntity,
                                    entityType,
                                    null,
                                    subType,
                                    parentName == null ? param.name + "." : parentName + subType.name + ".",
                                    hasMatch);
                        }
                        hasMatch = true;
                    } else {
                        // A primitive property becomes an incomplete column whose own type is also
                        // its override type.
                        String overrideTypeName = property.type;
                        String relativePath = parentName + property.name;
                        String concatenatedTypes = param.name;
                        String nestedTypeName = property.type;
                        addOutputColumn(relativePath,
                                columnMap,
                                columns,
                                isCollection,
                                false,
                                nestedTypeName,
                                property.name,
                                entityType,
                                concatenatedTypes,
                                overrideTypeName,
                                false);

                        hasMatch = true;
                    }
                }
            }
        }

        return hasMatch;
    }

    /**
     * When we detect a new column to be added, an entry in the hash table is
     * made along with a note about ancestor types. If the same column name
     * already existed but the entry was incomplete, then additional types may
     * need to be added.
     *
     * @param name           The name "With.Dots" of the column being added.
     * @param columnMap      Hashtable with the index on column name.
     * @param columns        The list of all columns.
     * @param isCollection   True if this is an "ID" for a collection and needs to be a collection as well.
     * @param isComplete     If false, then this is a Partial entry.
     * @param type           The name of the object type. Can be the type name or the EDM type
     *                       name.
     * @param overrideName   The name to use if it differs from the name taken from the
     *                       parameter.
     * @param currentComplex The current complex type that the name appeared
     *                       under.
     * @param currentType    The name of the parent complex type. (For data lookup)
     * @param overrideType   The type to use if it differs from the parent type
     *                       name. (For schema lookup)
     */
    private static void addOutputColumn
    (
            String name,
            Hashtable columnMap,
            Vector columns,
            boolean isCollection,
            boolean isComplete,
            String type,
            String overrideName,
            ODataEntityType currentComplex,
            String currentType,
            String overrideType,
            boolean isHeirarchy
    ) {
        // Columns are keyed by their dotted name: a repeated name reuses the first column, keeping
        // its flags and type, and only its table list can grow.
        ParameterColumn column = null;

        if (columnMap.containsKey(name)) {
            column = (ParameterColumn) columnMap.get(name);
        } else {
            column = new ParameterColumn
                    (
                            isComplete,
                            isCollection,
                            type,
                            name,
                            currentType,
                            overrideType,
                            isHeirarchy
                    );

            columnMap.put(name, column);

            // Put in a sorted order so the params in the function are in the correct "abc_xyz_123" order.
            boolean added = false;
            boolean foundType = false;
            // Only complete columns are sorted in; incomplete ones, and any column added to an
            // empty list, are appended at the end.
            if (isComplete && columns.size() > 0) {
                // Find the first child entry
                for (int i = 0; i < columns.size(); i++) {
                    if (!foundType && ((ParameterColumn) columns.get(i)).parentType.equals(currentType)) {
                        foundType = true;
                    }

                    // After reaching the first column with the same parentType, the new column
                    // goes before the first one that sorts after it by name or belongs to another
                    // parent. Example: with [a(P), c(P), x(Q)], adding b under P inserts at index
                    // 1, giving [a, b, c, x]; if no column has parent P, b is appended.
                    if (foundType && (name.compareTo(((ParameterColumn) columns.get(i)).name) < 0
                            || !((ParameterColumn) columns.get(i)).parentType.equals(currentType))) {
                        columns.insertElementAt(column, i);
                        added = true;
                        break;
                    }
                }
            }

            if (!added) {
                columns.add(column);
            }
        }

        // Each entity type name is recorded at most once per column; the list is created on first
        // use, and its size later picks the row layout in emitColumns.
        if (currentComplex != null) {
            if (column.tables == null || !column.tables.contains(currentComplex.name)) {
                if (column.tables == null) {
                    column.tables = new ArrayList<String>();
                }

                column.tables.add(currentComplex.name);
            }
        }
    }

    /**
     * Writes one IN row per collected column in vector order, choosing the layout from the number
     * of entity tables the column was seen under. procType and schema are not used.
     */
    private void emitColumns(MetadataTable metadata, ODataSchema schema,
                             String procName, String procType, Vector columns, ConnectionSettings connection) throws MetadataException {
        Enumeration e = columns.elements();
        while (e.hasMoreElements()) {
            ParameterColumn column = (ParameterColumn) e.nextElement();

            // Seen under several tables: one row for the column itself, then a second row named
            // after the column plus "_table" whose valid values list the tables, e.g.
            // "Orders,Customers".
            if (column.tables != null && column.tables.size() > 1) {
                String paramName = column.name;
                String paramType = column.type;
                // Parameter in the catalog/stored procedure string.
                writeProcedureParameter
                        (
                                metadata,
                                procName,
                                paramName,
                                paramType,
                                "IN",
                                null,
                                null,
                                column.parentType,
                                column.overrideType,
                                column.isFirstEntity,
                                column.isCollection,
                                column.isEnum,
                                connection.getSchema(),
                                connection.getCatalog(),
                                column.description
                        );

                // Parameter listing all the tables.
                StringBuilder values = new StringBuilder();
                for (int i = 0; i < column.tables.size(); i++) {
                    // A comma goes before every table name but the first.
                    values.append(values.length() > 0 ? "," : "");
                    values.append(column.tables.get(i));
                }

                // The "_table" suffix keeps this row out of the row-writer path at the end of
                // writeProcedureParameter; this row carries no description.
                paramName = column.name + "_table";
                // Parameter in the catalog/stored procedure string.
                writeProcedureParameter
                        (
                                metadata,
                                procName,
                                paramName,
                                paramType,
                                "IN",
                                null,
                                values.toString(),
                                column.parentType,
                                column.overrideType,
                                column.isFirstEntity,
                                column.isCollection,
                                column.isEnum,
                                connection.getSchema(),
                                connection.getCatalog(),
                                null
                        );


            } else if (column.tables != null && column.tables.size() == 1) {
                // Seen under exactly one table: that table name goes in as the cursor column and
                // is stored as other:associatedtable.
                String paramName = column.name;
                String paramType = column.type;
                String values = column.tables.get(0);
                // Parameter in the catalog/stored procedure string.
                writeProcedureParameter
                        (
                                metadata,
                                procName,
                                paramName,
                                paramType,
                                "IN",
                                values,
                                null,
                                column.parentType,
                                column.overrideType,
                                column.isFirstEntity,
                                column.isCollection,
                                column.isEnum,
                                connection.getSchema(),
                                connection.getCatalog(),
                                column.description
                        );
            } else {
                // No tables, as for primitive parameters: a plain row.
                String paramName = column.name;
                String paramType = column.type;
                // Parameter in the catalog/stored procedure string.
                writeProcedureParameter
                        (
                                metadata,
                                procName,
                                paramName,
                                paramType,
                                "IN",
                                null,
                                null,
                                column.parentType,
                                column.overrideType,
                                column.isFirstEntity,
                                column.isCollection,
                                column.isEnum,
                                connection.getSchema(),
                                connection.getCatalog(),
                                column.description
                        );
            }
        }
    }

    /**
     * Writes result rows for a type at a dotted path; parentName is null or empty only at the top
     * level. Primitive and nested collection types become one row; complex and navigation types
     * are expanded through emitComplexType and emitEntityType, which call back here for each
     * property.
     */
    private void emitTypeParameters(MetadataTable metadata, ODataSchema schema,
                                    Vector schemas, String procName, String procType, String parentName, boolean isCollection,
                                    boolean firstEntity, ConnectionSettings connection, HashSet<NavigationPropertyType> collectionStack) throws MetadataException {
        boolean isFirstLevelCollection = false;
        // Only the top-level collection is unwrapped: "Collection(NS.Order)" becomes "NS.Order"
        // and its rows are marked as a collection; deeper "Collection(...)" types take the
        // single-row branch below.
        if (procType.startsWith("Collection(") && StringUtil.isNullOrEmpty(parentName)) {
            procType = procType.substring(11, procType.length() - 1);
            isFirstLevelCollection = true;
        }

        // All the other types require child parameters.
        if (!procType.startsWith("Edm.") && !procType.startsWith("Collection(")) {
            // A complex type is preferred; a navigation type is looked up only when no complex
            // type exists. If neither is found, nothing is written.
            ODataComplexType complexType = findComplexType(schemas, procType);

            NavigationPropertyType navPropType = null;

            if (complexType == null) {
                // Returns null if not found.
                navPropType = findNavigationPropertyType(schemas, procType);
            }

            // A type already being expanded emits nothing here.
            if (navPropType != null && !collectionStack.contains(navPropType)) {
                // The type stays on collectionStack while it is expanded, so it is skipped if it
                // reappears below itself.
                collectionStack.add(navPropType);
                // A navigation key type is written as one RESULT_COLUMN at parentName; at the top
                // level, where parentName is null, writeProcedureParameter names it "output".
                if (navPropType instanceof NavigationKeyType) {
                    writeProcedureParameter(metadata, procName, parentName, procType, "RESULT_COLUMN", null, null, parentName, procType, false, isFirstLevelCollection, false, connection.getSchema(), connection.getCatalog(), null);
                } else {
                    emitEntityType(schema, schemas, metadata, navPropType, procName, parentName, isCollection, false, firstEntity, connection, collectionStack);
                }
                // Removing the type once it is expanded means only ancestors block it; siblings
                // may expand the same type again.
                collectionStack.remove(navPropType);
            } else if (complexType != null) {
                // Complex types are not pushed on the stack, but the stack is passed on so
                // navigation types found inside still see their ancestors.
                emitComplexType(schema, schemas,
                        metadata, complexType, procName, parentName,
                        isCollection, false, connection, collectionStack);
            }
        } else {
            if (isCollection) {
                // Set on the table before the row is written; isCollection comes from the caller.
                metadata.set("other:iscollection", "true");
            }

            // parentName type is already primitive or collection so another parameter is needed
            writeProcedureParameter
                    (
                            metadata,
                            procName,
                            parentName,
                            procType,
                            "RESULT_COLUMN",
                            null,
                            null,
                            parentName,
                            procType,
                            false,
                            isFirstLevelCollection,
                            false,
                            connection.getSchema(),
                            connection.getCatalog(),
                            null
                    );
        }
    }

    /**
     * @param complexType     The complex type being parsed.
     * @param metadata        The metadata being updated.
     * @param parameterPrefix If we are in a sub-type, this is the parent path.
     */
    private void emitComplexType(ODataSchema schema,
                                 Vector schemas, MetadataTable metadata, ODataComplexType complexType,
                                 String procName, String parameterPrefix, boolean isCollection, boolean firstEntity,
                                 ConnectionSettings connection, HashSet<NavigationPropertyType> collectionStack) throws MetadataException {
        // The base type's properties are written first, under the same prefix.
        if (complexType.baseType != null) {
            emitComplexType(schema, schemas, metadata, complexType.baseType, procName, parameterPrefix, isCollection, firstEntity, connection, collectionStack);
        }

        // Has properties, treat like a complex type.
        for (PropertyDefinition prop : complexType.properties) {
            // Paths join with dots: prefix "order" and property "Total" give "order.Total", and at
            // the top level the path is just the property name. writeProcedureParameter later
            // turns the dots into underscores.
            String relativePath = (!StringUtil.isNullOrEmpty(parameterPrefix) ? parameterPrefix + "." : "") + prop.name;
            // The expansion stack carries on, so a property referring back to a type above is skipped.
            emitTypeParameters(metadata, schema, schemas,
                    procName, prop.type, relativePath, isCollection, false, connection, collectionStack);
        }
    }

    /**
     * Writes result rows for a navigation type's properties at parameterPrefix, after any base
     * type, which is only looked up as a complex type. isComplete is only passed on to that base
     * complex type.
     */
    protected void emitEntityType(ODataSchema schema,
                                  Vector<ODataSchema> schemas, MetadataTable metadata, NavigationPropertyType navigationPropertyType,
                                  String procName, String parameterPrefix, boolean isCollection,
                                  boolean isComplete, boolean firstEntity, ConnectionSettings connection, HashSet<NavigationPropertyType> collectionStack)
            throws MetadataException {

        // Some entity types have additional "complex type" data
        if (!StringUtil.isNullOrEmpty(navigationPropertyType.baseTypeName)) {
            ODataComplexType parentType = findComplexType(schemas, navigationPropertyType.baseTypeName);
            if (parentType != null) {
                emitComplexType(schema, schemas, metadata, parentType, procName, parameterPrefix, isCollection, isComplete, connection, collectionStack);
            }
        }

        // singleGroup ends true exactly when firstEntity is set, the entity is not a collection,
        // and exactly one property is a collection of non-primitive values: the first such
        // property sets it, a second clears it and stops the scan, and none leaves it false.
        boolean singleGroup = false;
        if (firstEntity && !isCollection) {
            // Need to know if there is only 1 complex type that is an Enumerable/collection.
            for (PropertyDefinition prop : navigationPropertyType.properties) {
                if (!singleGroup && prop.type.startsWith("Collection(") && !prop.type.startsWith("Collection(Edm.")) {
                    singleGroup = true;
                } else if (singleGroup && prop.type.startsWith("Collection(") && !prop.type.startsWith("Collection(Edm.")) {
                    singleGroup = false;
                    break;
                }
            }
        }

        for (PropertyDefinition prop : navigationPropertyType.properties) {
            String typeName = prop.type;
            NavigationPropertyType navPropType = null;
            ODataComplexType complexType = null;

            // That single collection property is unwrapped and expanded like a one-entity
            // property. Example: with Lines as Collection(NS.Line) and Name as Edm.String, Lines
            // is expanded as NS.Line; with two such collections neither is unwrapped and each
            // becomes one row.
            if (singleGroup && prop.type.startsWith("Collection(") && !prop.type.startsWith("Collection(Edm.")) {
                typeName = typeName.substring(11, typeName.length() - 1);
            }

            if (!typeName.startsWith("Edm.") && !typeName.startsWith("Collection(")) {
                complexType = findComplexType(schemas, typeName);
                if (complexType == null) {
                    navPropType = findNavigationPropertyType(schemas, typeName);
                    // Skip self references and types already being expanded.
                    if (navPropType != null && (navPropType == navigationPropertyType || collectionStack.contains(navPropType))) {
                        continue;
                    }
                }
            }

            String relativePath = (!StringUtil.isNullOrEmpty(parameterPrefix) ? parameterPrefix + "." : "") + prop.name;
            // Children are never treated as the first entity.
            emitTypeParameters(metadata, schema, schemas, procName, typeName, relativePath, isCollection, false, connection, collectionStack);
        }
    }

    protected void writeProcedureParameter(MetadataTable metadata,
                                           String procName, String parameterName, String parameterType,
                                           String direction, String cursorColumn, String validValues,
                                           String overrideName, String overrideType, boolean isFirstEntity,
                                           boolean isCollection, boolean isEnum, String schemaName, String sqlCatalogName, String description) throws MetadataException {
        // The default schema and catalog from settings and connection properties are coalesced
        // with the connection's own values passed in.
        metadata.set("BaseSchemaName", StringUtil.coalesce(ProcedureMetadataBase.getDefaultSchema(settings, connectionProperties), schemaName));
        metadata.set("BaseCatalogName", StringUtil.coalesce(ProcedureMetadataBase.getDefaultCatalog(settings, connectionProperties), sqlCatalogName));
        metadata.set("ProcedureName", procName);
        // Dots become underscores, e.g. "order.Customer.Id" gives "order_Customer_Id"; a null or
        // empty name gives "output".
        metadata.set(
                "ParameterName",
                (parameterName != null && parameterName.length() > 0)
                        ? parameterName.replace('.', '_')
                        : "output"
        );
        // Collections are always typed "string"; other types are mapped from the OData type name
        // through typeContext.
        metadata.set("DataTypeName", isCollection ? "string" : DataTypes.toTypeName(ODataTypeMapper.map(parameterType, typeContext)));
        metadata.set("Direction", direction);

        // If it has a period, mark it.
        if (parameterName != null && (parameterName.indexOf('.') > 0)) {
            // The dotted name is kept as given; a dot at index 0 does not count.
            metadata.set("other:heirarchy", parameterName);
        }
        if (!StringUtil.isNullOrEmpty(cursorColumn)) {
            metadata.set("other:associatedtable", cursorColumn);
        }
        if (!StringUtil.isNullOrEmpty(validValues)) {
            metadata.set("other:values", validValues);
        }
        // The OData name is only recorded when it differs from the procedure name.
        if (!StringUtil.isNullOrEmpty(overrideName)
                && !procName.equals(overrideName)) {
            metadata.set("other:odataparamname", overrideName);
        }
        // A collection wraps the override type, e.g. "NS.Order" becomes "Collection(NS.Order)".
        if (isCollection) {
            metadata.set("other:odataparamtype", "Collection(" + overrideType + ")");
        } else {
            metadata.set("other:odataparamtype", overrideType);
        }
        if (isEnum) {
            metadata.set("other:isenumeration", "true");
        }
        if (isFirstEntity) {
            metadata.set("other:isfirstbound", "true");
        }
        // Names built by addAggregateParameter end in "Aggregate"; this check, given the
        // lower-case suffix and the true flag, is what tags them.
        if (StringUtil.endsWith(parameterName, "aggregate", true)) {
            metadata.set("other:isaggregate", "true");
        }
        if (description != null) {
            metadata.set("Description", description);
        }

        // A first-bound collection with a cursor column, other than a "_table" row, is written
        // through the row writer with "*" instead of addRow; parameterName must be non-null once
        // the first two tests pass.
        if (isFirstEntity && isCollection && !parameterName.endsWith("_table") && !StringUtil.isNullOrEmpty(cursorColumn)) {
            metadata.getRowWriter().write("*");
        } else {
            metadata.addRow();
        }
    }
}
