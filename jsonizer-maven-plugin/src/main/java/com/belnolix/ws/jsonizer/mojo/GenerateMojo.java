package com.belnolix.ws.jsonizer.mojo;

import com.belnolix.ws.jsonizer.core.GeneratorLoader;
import com.belnolix.ws.jsonizer.core.base.AnnotationStyle;
import com.belnolix.ws.jsonizer.core.base.GenerationConfig;

import java.io.File;
import java.util.List;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;

/**
 * Goal for generating Java classes from given schemas
 *
 * @goal generate
 *
 * @phase generate-sources
 *
 * @requiresDependencyResolution runtime
 *
 * @requiresProject
 */
public class GenerateMojo extends AbstractJsonizerMojo implements GenerationConfig {

    /**
     * Target package for all generated classes.
     *
     * @parameter expression="com.belnolix.ws.jsonizer.generated"
     *
     * @required
     */
    private String targetPackage;

    /**
     * Should we generate Builder objects ?
     *
     * @parameter expression="true"
     *
     * @required
     */
    private boolean generateBuilders;

    /**
     * Should we automatically convert Date fields to GregorianCalendar
     *
     * @parameter expression="true"
     *
     * @required
     */
    private boolean useCalendars;

    /**
     * Should we generate code that can be managed by a IoC container (guice, pico, spring, ...)
     *
     *
     * @parameter expression="false"
     *
     * @required
     */
    private boolean useInjection;

    /**
     * Should we generate WebService interfaces with CXF asynchronous methods ?
     *
     * @parameter expression="false"
     *
     * @required
     */
    private boolean generateAsyncMethods;

    /**
     * Should we generate WebService interfaces with envelops for CXF ?
     *
     * @parameter expression="false"
     *
     * @required
     */
    private boolean generateExtendedReturn;

    /**
     *
     * @parameter expression="jackson"
     *
     * @required
     */
    private String annotationStyle = "jackson";

    /**
     * List of URL from which we must retrieve schemas.
     *
     * @parameter
     *
     * @required
     */
    private List<String> schemaUrls;

    /**
     * Maven project.
     *
     * @parameter expression="${project}"
     *
     * @required
     */
    private MavenProject project;

    @Override
    public void execute() throws MojoExecutionException, MojoFailureException {
        try {
            // Registers the output directory as a source root before generating, so the produced
            // classes are compiled in the same build even if generation later throws.
            project.addCompileSourceRoot(classesOutputDirectory.getPath());
            // The mojo passes itself as the configuration; the getters below are what the loader
            // reads.
            new GeneratorLoader(this).generate();
        } catch (Exception e) {
            throw new MojoExecutionException("Error generating Java code from Json Schema.", e);
        }
    }

    @Override
    public boolean isUseCalendars() {
        return useCalendars;
    }

    @Override
    public File getOutputDirectory() {
        return classesOutputDirectory;
    }

    @Override
    public List<String> getSchemaUrls() {
        return schemaUrls;
    }

    @Override
    public String getTargetPackage() {
        return targetPackage;
    }

    @Override
    public boolean isGenerateBuilders() {
        return generateBuilders;
    }

    @Override
    public boolean isUseInjection() {
        return useInjection;
    }

	@Override
	public boolean isGenerateAsyncMethods() {
		return generateAsyncMethods;
	}
	
    @Override
    public boolean isGenerateExtendedReturn() {
    	return generateExtendedReturn;
    }

    /**
     * Maps the configured text to the enum case-insensitively, so "jackson" and "JACKSON" both
     * match; a null value would throw before the try's catch applies.
     */
    @Override
    public AnnotationStyle getAnnotationStyle() {
        try {
            return AnnotationStyle.valueOf(annotationStyle.toUpperCase());
        } catch(IllegalArgumentException e) {
            throw new IllegalArgumentException("Not a valid annotation style: " + this.annotationStyle);
        }
    }
}
