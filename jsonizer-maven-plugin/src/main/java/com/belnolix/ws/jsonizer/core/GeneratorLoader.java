/*
 * Turns each JSON service document into Java sources. Jackson reads the document, and
 * jsonschema2pojo generates a model class for each type, method return and method param by
 * pointing at it with a JSON pointer fragment of the same URL. Codemodel builds the service class
 * beside those classes, in one JCodeModel per document. The service class gets a URL constant,
 * three constructors passing it to super, and for each method either a blocking or a
 * request-returning method, plus an optional asynchronous overload. GenerationConfig steers both
 * the model classes, through an adapted jsonschema2pojo config, and the shape of the service
 * methods.
 */
package com.belnolix.ws.jsonizer.core;

import com.belnolix.ws.jsonizer.core.base.AnnotationStyle;
import com.belnolix.ws.jsonizer.core.base.GenerationConfig;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.codemodel.JClass;
import com.sun.codemodel.JClassAlreadyExistsException;
import com.sun.codemodel.JCodeModel;
import com.sun.codemodel.JDefinedClass;
import com.sun.codemodel.JExpr;
import com.sun.codemodel.JExpression;
import com.sun.codemodel.JFieldVar;
import com.sun.codemodel.JInvocation;
import com.sun.codemodel.JMethod;
import com.sun.codemodel.JMod;
import com.sun.codemodel.JType;
import com.sun.codemodel.writer.FileCodeWriter;

import java.io.IOException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jsonschema2pojo.AnnotatorFactory;
import org.jsonschema2pojo.DefaultGenerationConfig;
import org.jsonschema2pojo.SchemaGenerator;
import org.jsonschema2pojo.SchemaMapper;
import org.jsonschema2pojo.SchemaStore;
import org.jsonschema2pojo.rules.RuleFactory;

/**
 * Generates the Java sources of the services that JSON documents describe: each document gives a
 * service's name, URL, types (JSON Schema, referred to as "$ref": "#/types/Name") and methods
 * (named params and an optional return, each a JSON Schema). The model classes of the types come
 * from jsonschema2pojo; the service class, a RestService of the client library, is written with
 * the same codemodel. The library's classes are referred to by name.
 */
public class GeneratorLoader {

    private static final String API = "com.belnolix.ws.jsonizer.api.";

    private final GenerationConfig config;

    public GeneratorLoader(GenerationConfig config) {
        this.config = config;
    }

    /**
     * Writes the sources of every document of the config into its output directory.
     *
     * @throws IOException if a document can't be read or a source written.
     * @throws JClassAlreadyExistsException if two services have the same name.
     */
    public void generate() throws IOException, JClassAlreadyExistsException {
        for (String schemaUrl : config.getSchemaUrls()) {
            // Each document gets a new code model, so its classes are built and written on their
            // own.
            JCodeModel codeModel = new JCodeModel();
            generate(codeModel, new URL(schemaUrl));
            config.getOutputDirectory().mkdirs();
            codeModel.build(new FileCodeWriter(config.getOutputDirectory(), "UTF-8"));
        }
    }

    private void generate(JCodeModel codeModel, URL url) throws IOException, JClassAlreadyExistsException {
        JsonNode document = new ObjectMapper().readTree(url.openStream());
        SchemaMapper mapper = schemaMapper();
        String targetPackage = config.getTargetPackage();
        // A document with no types member gives an empty set of properties, so no class is
        // generated; the same holds for methods and params below.
        for (Map.Entry<String, JsonNode> type : document.path("types").properties()) {
            // Resolving the fragment against the document URL keeps the same file, e.g.
            // domain.json with #/types/DomainInfo gives domain.json#/types/DomainInfo, so
            // jsonschema2pojo reads just that schema and the key becomes the class name.
            mapper.generate(codeModel, type.getKey(), targetPackage, new URL(url, "#/types/" + type.getKey()));
        }

        // The class name is the document's name plus Service, e.g. Domain gives DomainService in
        // the target package.
        JDefinedClass service = codeModel._class(targetPackage + "." + document.path("name").asText() + "Service");
        service._extends(codeModel.ref(API + "RestService"));
        service.javadoc().add("Client of the " + document.path("name").asText() + " service.");
        JFieldVar serviceUrl = service.field(JMod.PUBLIC | JMod.STATIC | JMod.FINAL, String.class, "URL",
                JExpr.lit(document.path("url").asText()));
        // Three constructors take no argument, an AuthProvider or a JsonizerConfig, and each
        // passes URL and its argument to super.
        constructor(service, serviceUrl, null, null);
        constructor(service, serviceUrl, codeModel.ref("com.belnolix.ws.api.auth.AuthProvider"), "authProvider");
        JMethod withConfig = constructor(service, serviceUrl, codeModel.ref(API + "JsonizerConfig"), "config");
        // Only the JsonizerConfig constructor is marked, so an injector has a single candidate.
        if (config.isUseInjection()) {
            withConfig.annotate(codeModel.ref("javax.inject.Inject"));
        }

        for (Map.Entry<String, JsonNode> method : document.path("methods").properties()) {
            String pointer = "#/methods/" + method.getKey();
            // Without a return member the type stays Void, which method turns into a void method.
            JClass type = codeModel.ref(Void.class);
            if (method.getValue().has("return")) {
                // The return schema's class is named after the method; boxify turns a primitive
                // into its wrapper so it can be a type argument of Request and AsyncCallback.
                type = mapper.generate(codeModel, method.getKey(), targetPackage, new URL(url, pointer + "/return")).boxify();
            }
            // Insertion order keeps the document's param order, which becomes both the Java
            // parameter order and the order of the ParamsHelper calls.
            Map<String, JType> params = new LinkedHashMap<String, JType>();
            for (Map.Entry<String, JsonNode> param : method.getValue().path("params").properties()) {
                params.put(param.getKey(), mapper.generate(codeModel, param.getKey(), targetPackage,
                        new URL(url, pointer + "/params/" + param.getKey())));
            }
            method(codeModel, service, method.getKey(), type, params);
        }
    }

    /**
     * Writes the service method, and its asynchronous overload when asked for.
     */
    private void method(JCodeModel codeModel, JDefinedClass service, String name, JClass type, Map<String, JType> params) {
        boolean isVoid = type.fullName().equals(Void.class.getName());
        if (config.isGenerateExtendedReturn()) {
            // With extended return the method only builds the request, typed Request<T>, and
            // declares no exception, since nothing is sent.
            JMethod method = service.method(JMod.PUBLIC, codeModel.ref("com.belnolix.ws.api.request.Request").narrow(type), name);
            method.body()._return(createRequest(codeModel, method, name, type, params));
        } else {
            JMethod method = service.method(JMod.PUBLIC, isVoid ? codeModel.VOID : type, name);
            method._throws(codeModel.ref("com.belnolix.ws.api.OvhWsException"));
            JInvocation send = createRequest(codeModel, method, name, type, params).invoke("send");
            // A Void result can't be returned from a void method, so the send call stands as a
            // statement.
            if (isVoid) {
                method.body().add(send);
            } else {
                method.body()._return(send);
            }
        }
        // The overload takes the same params followed by callback and returns void, e.g.
        // orderInfo(String, AsyncCallback), so it never clashes with the method above.
        if (config.isGenerateAsyncMethods()) {
            JMethod method = service.method(JMod.PUBLIC, codeModel.VOID, name);
            // createRequest is called again because it adds the params to the method it is given,
            // and each method needs its own.
            JInvocation request = createRequest(codeModel, method, name, type, params);
            method.body().add(request.invoke("send")
                    .arg(method.param(codeModel.ref("com.belnolix.ws.api.AsyncCallback").narrow(type), "callback")));
        }
    }

    /**
     * Adds the params to the method and returns the createRequest call that names them.
     */
    private JInvocation createRequest(JCodeModel codeModel, JMethod method, String name, JClass type,
                                      Map<String, JType> params) {
        JExpression responseType = type.dotclass();
        // A parameterized type such as List<String> has no class literal, so an anonymous
        // TypeReference<List<String>> subclass is created instead.
        if (!type.getTypeParameters().isEmpty()) {
            responseType = JExpr._new(codeModel.anonymousClass(codeModel.ref(API + "parser.TypeReference").narrow(type)));
        }
        JInvocation request = JExpr.invoke("createRequest").arg(name).arg(responseType);
        // With no params the call is createRequest(name, type), without a ParamsHelper.
        if (!params.isEmpty()) {
            JInvocation helper = JExpr._new(codeModel.ref(API + "request.ParamsHelper"));
            for (Map.Entry<String, JType> param : params.entrySet()) {
                // Each param adds a chained call whose value is the new method parameter of the
                // same name, giving e.g. new ParamsHelper().param("id", id).
                helper = helper.invoke("param").arg(param.getKey()).arg(method.param(param.getValue(), param.getKey()));
            }
            request.arg(helper);
        }
        return request;
    }

    private static JMethod constructor(JDefinedClass service, JFieldVar serviceUrl, JClass paramType, String paramName) {
        JMethod constructor = service.constructor(JMod.PUBLIC);
        JInvocation superCall = constructor.body().invoke("super").arg(serviceUrl);
        if (paramType != null) {
            superCall.arg(constructor.param(paramType, paramName));
        }
        return constructor;
    }

    /**
     * A jsonschema2pojo mapper for the model classes, with the builders, date type and
     * annotations of the config.
     */
    private SchemaMapper schemaMapper() {
        // Each override reads the plugin config when it is called, so the mapper follows that
        // config; all other settings keep jsonschema2pojo's defaults.
        org.jsonschema2pojo.GenerationConfig generation = new DefaultGenerationConfig() {
            @Override
            public boolean isGenerateBuilders() {
                return config.isGenerateBuilders();
            }

            @Override
            public String getDateTimeType() {
                // Null keeps jsonschema2pojo's own date-time type, which the tests see as Date.
                return config.isUseCalendars() ? "java.util.GregorianCalendar" : null;
            }

            @Override
            public org.jsonschema2pojo.AnnotationStyle getAnnotationStyle() {
                return config.getAnnotationStyle() == AnnotationStyle.GSON
                        ? org.jsonschema2pojo.AnnotationStyle.GSON : org.jsonschema2pojo.AnnotationStyle.JACKSON2;
            }

            @Override
            public boolean isIncludeGeneratedAnnotation() {
                return false;
            }

            @Override
            public String getTargetVersion() {
                return "1.8";
            }
        };
        // Every generate call of this mapper shares the SchemaStore, and the mapper is built once
        // per document.
        RuleFactory ruleFactory = new RuleFactory(generation,
                new AnnotatorFactory(generation).getAnnotator(generation.getAnnotationStyle()), new SchemaStore());
        return new SchemaMapper(ruleFactory, new SchemaGenerator());
    }
}
