package edu.prilaZo.sselCassel.projects.prototypes.nio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import junit.framework.TestCase;

public class NIOObjectTransporterTest extends TestCase {

  private File file;
  private NIOObjectTransporter nio = new NIOObjectTransporter();
  private DummyDataObject sent = new DummyDataObject(2000);

  protected void setUp() throws Exception {
    file = File.createTempFile("nio", ".bin");
    FileOutputStream out = new FileOutputStream(file);
    assertTrue(nio.sendObject(out.getChannel(), sent) > NIOObjectTransporter.SIZE);
    out.close();
  }

  protected void tearDown() {
    file.delete();
  }

  /** The object read back through the file channel equals the one sent. */
  public void testRoundTrip() throws Exception {
    FileInputStream in = new FileInputStream(file);
    Object back = nio.readObject(in.getChannel());
    in.close();
    assertEquals(sent.toString(), back.toString());
  }

  /** Two objects written back to back on one channel are read back one after the other. */
  public void testTwoObjectsBackToBack() throws Exception {
    FileOutputStream out = new FileOutputStream(file, true);
    nio.sendObject(out.getChannel(), new DummyDataObject(3));
    out.close();
    FileInputStream in = new FileInputStream(file);
    Object first = nio.readObject(in.getChannel());
    Object second = nio.readObject(in.getChannel());
    in.close();
    assertEquals(sent.toString(), first.toString());
    assertEquals(new DummyDataObject(3).toString(), second.toString());
  }

  /** A stream that ends early gives an IOException. */
  public void testShortStream() throws Exception {
    RandomAccessFile raf = new RandomAccessFile(file, "rw");
    raf.setLength(file.length() / 2);
    raf.close();
    FileInputStream in = new FileInputStream(file);
    try {
      nio.readObject(in.getChannel());
      fail();
    } catch (IOException expected) {
    } finally {
      in.close();
    }
  }
}
