package com.belnolix.ws.jsonizer.mojo;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CleanMojoTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void deletesOutputDirectoryUnlessItLiesInsideSources() throws Exception {
        CleanMojo clean = new CleanMojo();
        clean.sourceDirectory = folder.newFolder("src");
        clean.classesOutputDirectory = folder.newFolder("target", "generated-sources", "jsonizer");
        assertTrue(new File(clean.classesOutputDirectory, "Shop.java").createNewFile());
        clean.execute();
        assertFalse(clean.classesOutputDirectory.exists());

        clean.classesOutputDirectory = folder.newFolder("src", "generated");
        clean.execute();
        assertTrue(clean.classesOutputDirectory.exists());
    }
}
