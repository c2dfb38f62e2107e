package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JLabel;

import junit.framework.TestCase;

public class MediaPanelTest extends TestCase {

  /** A WAV file is realized by a JMF player with its length; an image falls back to a still picture. */
  public void testSoundThroughJmfAndImageFallback() throws Exception {
    File wav = File.createTempFile("tone", ".wav");
    AudioFormat format = new AudioFormat(8000f, 16, 1, true, false);
    AudioSystem.write(new AudioInputStream(new java.io.ByteArrayInputStream(new byte[16000]), format, 8000),
        AudioFileFormat.Type.WAVE, wav);
    MediaPanel sound = new MediaPanel(false);
    sound.load(wav.toURI().toURL());
    assertFalse(sound.errored());
    assertEquals(1.0, sound.getMediaTime().getSeconds(), 0.01);
    sound.play();

    File png = File.createTempFile("still", ".png");
    ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", png);
    MediaPanel still = new MediaPanel(false);
    still.load(png.toURI().toURL());
    assertEquals(0.0, still.getMediaTime().getSeconds(), 0.0);
    assertTrue(still.getComponent(0) instanceof JLabel);
    wav.delete();
    png.delete();
  }
}
