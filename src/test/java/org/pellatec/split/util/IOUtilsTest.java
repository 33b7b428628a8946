/*
 * Writes files with IOUtils and reads them back as lines, as one string and as raw bytes. All of
 * this happens inside a TemporaryFolder rule, which gives each test an empty folder and deletes it
 * afterwards.
 */
package org.pellatec.split.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.lang.management.ManagementFactory;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.management.UnixOperatingSystemMXBean;

/**
 * IOUtils, writing only under a temporary folder.
 */
public class IOUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writeAndAppendCreateMissingFolders() throws IOException {
        // Neither a nor b exists yet, so write must create them.
        File file = new File(folder.getRoot(), "a/b/c.txt");
        assertTrue(IOUtils.write("旧", file.getPath(), "UTF-8"));
        // The second write replaces 旧 instead of adding to it; the appends then add 乙 and the
        // bytes of 丙, which is read as a last line even without a newline.
        assertTrue(IOUtils.write("甲\n", file.getPath(), "UTF-8"));
        assertTrue(IOUtils.append(new StringBuffer("乙\n"), file.getPath(), "UTF-8"));
        assertTrue(IOUtils.append("丙".getBytes("UTF-8"), file.getPath()));
        assertEquals(Arrays.asList("甲", "乙", "丙"), IOUtils.readLines(file.getParent(), "c.txt", "UTF-8"));
    }

    @Test
    public void readLinesFromAFileAStreamOrAReader() throws IOException {
        File file = folder.newFile("lines.txt");
        IOUtils.write("一\r\n二", file.getPath(), "UTF-8");
        UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        // The open descriptor count taken before the reads must not grow, which shows the file
        // readers are closed.
        long open = os.getOpenFileDescriptorCount();
        assertEquals(Arrays.asList("一", "二"), IOUtils.readLines(folder.getRoot().getPath(), "lines.txt"));
        assertEquals(Arrays.asList("一", "二"), IOUtils.readLines(folder.getRoot().getPath(), "lines.txt", "UTF-8"));
        assertTrue("the files are closed", os.getOpenFileDescriptorCount() <= open);
        assertEquals(Arrays.asList("一", "二"), IOUtils.readLines(new ByteArrayInputStream("一\n二".getBytes("UTF-8")), "UTF-8"));
        // A lone \r also ends a line.
        assertEquals(Arrays.asList("一", "二"), IOUtils.readLines(new StringReader("一\r二")));
    }

    @Test
    public void readAWholeFile() throws IOException {
        File file = folder.newFile("all.txt");
        IOUtils.write("一\r\n二", file.getPath(), "UTF-8");
        String ls = IOUtils.LINE_SEPARATOR;
        // read puts LINE_SEPARATOR after every line, the last one included, while getBytes and
        // getContent keep the \r\n as written.
        assertEquals("一" + ls + "二" + ls, IOUtils.read(folder.getRoot().getPath(), "all.txt", "UTF-8"));
        assertArrayEquals("一\r\n二".getBytes("UTF-8"), IOUtils.getBytes(file));
        assertEquals("一\r\n二", IOUtils.getContent(file, "UTF-8"));
    }

    @Test(expected = IOException.class)
    public void aMissingFileGivesNullOrAnIOException() throws IOException {
        String path = folder.getRoot().getPath();
        // The two-argument read and readLines give null for a missing file, but the charset
        // overload of readLines throws, and that IOException is what the test expects.
        assertNull(IOUtils.read(path, "missing.txt"));
        assertNull(IOUtils.readLines(path, "missing.txt"));
        IOUtils.readLines(path, "missing.txt", "UTF-8");
    }
}
