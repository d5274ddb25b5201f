package com.belnolix.ws.jsonizer;

import com.belnolix.ws.jsonizer.core.GeneratorLoader;
import com.belnolix.ws.jsonizer.core.base.AnnotationStyle;
import com.belnolix.ws.jsonizer.core.base.GenerationConfig;

import java.io.File;
import java.util.List;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;

/**
 * Maven Mojo for Java code generation from Json Schema.
 */
public class GenerateMojo extends AbstractMojo implements GenerationConfig {

	/**
	 * Output directory where generated POJO classes will be saved.
	 */
	private File classesOutputDirectory;

	/**
	 * Full qualified target base package for generated models.
	 */
	private String targetPackage;

	/**
	 * Whether or not builders should be generated for POJO models.
	 */
	private boolean generateBuilders;

	/**
	 * Whether or not Calendars should be used for dates and times within generated POJO models.
	 */
	private boolean useCalendars;

	/**
	 * Whether or not some dependency injection annotations should be added to generated code.
	 */
	private boolean useInjection;

	/**
	 * Whether or not asynchronous method signatures should be generated.
	 */
	private boolean generateAsyncMethods;

	/**
	 * Array of JSon schema URLs/resources to process.
	 */
	private List<String> schemaUrls;

	/**
	 * Maven project reference
	 */
	private MavenProject project;

	@Override
	public void execute() throws MojoExecutionException, MojoFailureException {
		// Any failure, including a null project, output directory or schema list, is wrapped as
		// MojoExecutionException so Maven reports a build error rather than a failure.
		try {
			// The output directory is registered as a compile source root before generation, so
			// the later compile phase picks up the generated classes; if generation fails the root
			// is still registered.
			project.addCompileSourceRoot(classesOutputDirectory.getPath());
			// The mojo passes itself as the GenerationConfig, so every option is read through the
			// getters below.
			new GeneratorLoader(this).generate();
		} catch (Exception e) {
			throw new MojoExecutionException("Error generating Java code from Json Schema.", e);
		}
	}

	/**
	 * @return true if Calendars should be used for dates and times
	 */
	@Override
	public boolean isUseCalendars() {
		return useCalendars;
	}

	/**
	 * @return output directory where generated POJO classes will be saved
	 */
	@Override
	public File getOutputDirectory() {
		return classesOutputDirectory;
	}

	/**
	 * @return Array of JSon schema URLs/resources to process
	 */
	@Override
	public List<String> getSchemaUrls() {
		// Returned as held, not copied; may be null when no schemas are configured.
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

	/**
	 * @return false: this version generates no Request-returning methods
	 */
	@Override
	public boolean isGenerateExtendedReturn() {
		return false;
	}

	/**
	 * @return Jackson, the annotations of the library's default parser
	 */
	@Override
	public AnnotationStyle getAnnotationStyle() {
		return AnnotationStyle.JACKSON;
	}
}
