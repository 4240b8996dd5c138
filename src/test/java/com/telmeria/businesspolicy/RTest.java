/*
 * Runs aapt over the manifest and resources to write a text symbol table, then checks that R has
 * one public field per table line, each holding the listed id or ids.
 */
package com.telmeria.businesspolicy;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import org.junit.Test;

public class RTest {
    @Test
    public void aaptGivesEachResourceTheIdInR() throws Exception {
        Process aapt = new ProcessBuilder("aapt", "package", "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-J", "target", "--output-text-symbols", "target")
                .inheritIO().start();
        // A nonzero exit means target/R.txt may be stale or missing.
        assertEquals(0, aapt.waitFor());
        List<String> lines = Files.readAllLines(Paths.get("target/R.txt"));
        int fields = 0;
        for (Class<?> type : R.class.getClasses()) {
            fields += type.getFields().length;
        }
        assertEquals(lines.size(), fields);
        for (String line : lines) {
            // Stripping braces and commas turns "int[] styleable X { 0x1, 0x2 }" into tokens:
            // type, nested class, field, then values from index 3.
            String[] p = line.replaceAll("[{},]", "").trim().split(" +");
            Object value = Class.forName(R.class.getName() + "$" + p[1]).getField(p[2]).get(null);
            int[] ids = value instanceof int[] ? (int[]) value : new int[] {(Integer) value};
            assertEquals(line, p.length - 3, ids.length);
            for (int i = 0; i < ids.length; i++) {
                // Integer.decode parses the hex "0x" form.
                assertEquals(line, (int) Integer.decode(p[3 + i]), ids[i]);
            }
        }
    }
}
