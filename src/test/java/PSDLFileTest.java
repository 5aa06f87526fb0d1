/*
 * Reads and writes PSDL files through PSDLFile alone, without the window. A file is opened from
 * bytes that TestFiles writes to disk and saved into memory, so a read followed by a write can be
 * compared byte for byte with the sample. The tests cover the class each block attribute is read
 * into, refusing bad or missing files, append shifting every index by the sizes of the lists
 * already loaded, and write refusing vertex references that don't fit their attribute.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import org.junit.Test;

public class PSDLFileTest {

    static PSDLFile open(byte[] bytes) throws Exception {
        // The second argument is the texture folder, here the working folder.
        return new PSDLFile(TestFiles.write(bytes).getPath(), ".");
    }

    /**
     * Writes into a byte array so the result can be compared with the input without another file.
     */
    static byte[] save(PSDLFile psdl) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        psdl.write(out);
        return out.toByteArray();
    }

    @Test
    public void saveWritesBackTheBytesThatWereOpened() throws Exception {
        PSDLFile psdl = open(TestFiles.sample());
        assertEquals(8, psdl.getVertices().size());
        // A delta of 0 demands the exact float read from the file.
        assertEquals(12.5f, psdl.getHeights().heightAt(1).getHeight(), 0);
        assertEquals("road", psdl.getTextures().textureAt(0).getShortName());
        assertEquals(2, psdl.getBlocks().size());
        assertArrayEquals(TestFiles.sample(), save(psdl));
    }

    @Test
    public void attributesAreReadIntoTheirClasses() throws Exception {
        // The first block's five attributes in order: texture reference, triangle fan, two facades
        // and roof.
        BlockAttributeList a = open(TestFiles.sample()).getBlocks().blockAt(0).getAttributes();
        assertEquals(0, ((TextureAttribute)a.attributeAt(0)).ref.getIndex());
        // The fan's count word is dropped on reading, leaving just its four references.
        assertEquals(4, ((Attribute0030)a.attributeAt(1)).getVertexRefs().size());
        Attribute005e facade = (Attribute005e)a.attributeAt(2);
        assertEquals(1, facade.h1.getIndex());
        assertEquals(3, facade.yRepeat);
        assertEquals(1, facade.getVertexRefs().referenceAt(1).getIndex());
        AttributeFacade sliver = (AttributeFacade)a.attributeAt(3);
        assertEquals(1, sliver.h0.getIndex());
        assertEquals(2, sliver.getVertexRefs().size());
        Attribute0060 roof = (Attribute0060)a.attributeAt(4);
        assertEquals(1, roof.height.getIndex());
        assertEquals(3, roof.getVertexRefs().size());

        BlockAttributeList b = open(TestFiles.sample()).getBlocks().blockAt(1).getAttributes();
        assertTrue(b.attributeAt(0) instanceof Attribute0051);
        assertEquals(2, ((Attribute0080)b.attributeAt(1)).nSections());
        assertEquals(3, b.attributeAt(2).getData().size());
        // An attribute with no class of its own keeps its raw data words.
        assertEquals("[1234, 5678]", b.attributeAt(3).getData().toString());
    }

    @Test
    public void notAPSDLFileAndMissingFileAreRefused() throws Exception {
        byte[] bytes = TestFiles.sample();
        // A changed fourth byte makes the header wrong as well.
        bytes[3] = '1';
        try {
            open(bytes);
            fail();
        } catch (Exception e) {
            assertEquals("Not a PSDL file.", e.getMessage());
        }
        try {
            new PSDLFile("no-such-file.psdl", ".");
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().startsWith("File not found"));
        }
        try {
            // A file cut to its first 20 bytes must also fail; any exception is accepted.
            open(Arrays.copyOf(bytes, 20));
            fail();
        } catch (Exception e) {
        }
    }

    @Test
    public void appendShiftsEveryIndexAndKeepsUnconnectedVertices() throws Exception {
        PSDLFile psdl = open(TestFiles.sample());
        // The appended copy's vertices start after the 8 loaded ones, its heights and textures
        // after 2 and its blocks after 2.
        psdl.append(TestFiles.write(TestFiles.sample()).getPath(), ".");
        assertEquals(16, psdl.getVertices().size());
        assertEquals(4, psdl.getHeights().size());
        assertEquals(4, psdl.getTextures().size());
        assertEquals(4, psdl.getBlocks().size());

        PerimeterList p = psdl.getBlocks().blockAt(2).getPerimeter();
        // Vertex 0 of the appended block 2 becomes 8.
        assertEquals(8, p.perimeterAt(0).getIndex());
        // 0xffff is left alone while real neighbours move by 2: block 1 becomes 3 and block 0
        // becomes 2.
        assertEquals(0xffff, p.perimeterAt(0).getConnectingBlock());
        assertEquals(3, p.perimeterAt(1).getConnectingBlock());
        assertEquals(2, psdl.getBlocks().blockAt(3).getPerimeter().perimeterAt(0).getConnectingBlock());

        BlockAttributeList a = psdl.getBlocks().blockAt(2).getAttributes();
        // The appended attributes shift as well: texture 0 becomes 2, vertex 0 becomes 8, and
        // height 1 becomes 3.
        assertEquals(2, ((TextureAttribute)a.attributeAt(0)).ref.getIndex());
        assertEquals(8, ((Attribute0030)a.attributeAt(1)).getVertexRefs().referenceAt(0).getIndex());
        assertEquals(2, ((AttributeFacade)a.attributeAt(2)).h0.getIndex());
        assertEquals(3, ((AttributeFacade)a.attributeAt(3)).h1.getIndex());
        assertEquals(3, ((Attribute0060)a.attributeAt(4)).height.getIndex());
        assertEquals("0009", psdl.getBlocks().blockAt(3).getAttributes().attributeAt(0).getData().get(0).toString());

    }

    @Test
    public void vertexRefsThatDontFitTheirAttributeAreNotWritten() throws Exception {
        PSDLFile psdl = open(TestFiles.sample());
        ((AttributeFacade)psdl.getBlocks().blockAt(0).getAttributes().attributeAt(2)).getVertexRefs().add(new VertexRef((char)5));
        try {
            save(psdl);
            fail();
        } catch (PSDLWriteException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Block 0, attribute 2: "));
        }
        // with its count in a word of its own, a fan takes any number of points
        psdl = open(TestFiles.sample());
        Attribute0030 fan = (Attribute0030)psdl.getBlocks().blockAt(0).getAttributes().attributeAt(1);
        // The fan keeps its count in a word of its own, so one more point adds a single 2-byte
        // word and reads back as 5 references.
        fan.getVertexRefs().add(new VertexRef((char)5));
        byte[] bytes = save(psdl);
        assertEquals(TestFiles.sample().length + 2, bytes.length);
        assertEquals(5, ((Attribute0030)open(bytes).getBlocks().blockAt(0).getAttributes().attributeAt(1)).getVertexRefs().size());
    }
}
