/*
 * Gives each extending goal one output directory, which Maven fills with the build directory's
 * generated-sources location.
 */
package com.belnolix.ws.jsonizer.mojo;

import java.io.File;

import org.apache.maven.plugin.AbstractMojo;

public abstract class AbstractJsonizerMojo extends AbstractMojo {

    /**
     * @parameter expression="${project.build.directory}/generated-sources/jsonizer"
     */
    protected File classesOutputDirectory;
}
