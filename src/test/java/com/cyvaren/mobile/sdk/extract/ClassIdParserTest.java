/*
 * Checks how ClassIdParser splits a pipe-separated class id into subproject, variant and file
 * path, and that it rejects an id with four parts.
 */
package com.cyvaren.mobile.sdk.extract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.cyvaren.mobile.sdk.project.Registry;

import java.io.File;

import org.junit.Test;

public class ClassIdParserTest {
    private final ClassIdParser parser = new ClassIdParser();

    @Test
    public void splitsSubprojectPathAndVariant() {
        Registry.ClassId id = parser.parse("USA|DriverLicense|USA_DL");
        assertEquals("USA", id.getSubProjectName());
        assertEquals("USA_DL", id.getVariantName());
        // The path joins all three parts with the platform's file separator, not with the pipe.
        assertEquals("USA" + File.separator + "DriverLicense" + File.separator + "USA_DL", id.getPath());
        // A one-part id gives a null subproject name.
        assertNull(parser.parse("USA_DL").getSubProjectName());
    }

    @Test
    public void refusesMoreThanThreeParts() {
        assertThrows(IllegalArgumentException.class, () -> parser.parse("a|b|c|d"));
    }
}
