/*
 * Deletes the generated-sources output directory, but only when its path does not start with the
 * project's source directory path; otherwise it only logs a warning. An I/O failure becomes a
 * MojoExecutionException, which fails the build.
 */
package com.belnolix.ws.jsonizer.mojo;

import java.io.File;
import java.io.IOException;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.codehaus.plexus.util.FileUtils;

/**
 * @goal clean
 */
public class CleanMojo extends AbstractJsonizerMojo {

    /**
     * @parameter expression="${project.build.sourceDirectory}"
     */
    protected File sourceDirectory;

    /**
     * The guard is a plain string-prefix test on the two paths, so an output path of
     * src/main/java/gen counts as inside a source path of src/main/java.
     */
    @Override
    public void execute() throws MojoExecutionException, MojoFailureException {
        // Never delete generated output that lives inside the project's own sources
        if (classesOutputDirectory.getPath().startsWith(sourceDirectory.getPath())) {
            getLog().warn("Could not delete directory :" + classesOutputDirectory);
        } else {
            deleteDirectory(classesOutputDirectory);
        }
    }

    private void deleteDirectory(File directory) throws MojoExecutionException {
        try {
            getLog().info("Deleting directory: " + directory.getPath());
            FileUtils.deleteDirectory(directory);
        } catch (IOException e) {
            throw new MojoExecutionException("Error delete directory :" + directory, e);
        }
    }
}
