/*
 * Moves serialized Java objects over a byte channel as a frame: a 4-byte big-endian length, then
 * the object bytes. sendObject serializes into memory and writes the frame through one reusable
 * ByteBuffer. readObject reads the length, collects exactly that many bytes, then deserializes
 * them with a class filter. Both methods share the buffer and the stream fields, so one instance
 * must not serve two calls at once. main checks a plain in-memory round trip, then a round trip
 * through a file channel.
 */
package edu.prilaZo.sselCassel.projects.prototypes.nio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;
import java.nio.channels.FileChannel;

import org.apache.log4j.Category;

public class NIOObjectTransporter {
	
	/**
	 * Default buffer capacity; it is also the chunk size for sends and the largest single read.
	 */
	public static final int SIZE = 1024;
	/**
	 * Byte length of the length prefix that putInt writes and getInt reads.
	 */
	public static final int INTSIZE = 4;
	private static Category log = Category.getInstance(NIOObjectTransporter.class);
	private ByteBuffer buffer;
	private ObjectOutputStream out = null;
	private ObjectInputStream in = null;
	private ByteArrayOutputStream bos = null;
	private ByteArrayInputStream bis = null;
	
	public NIOObjectTransporter() { this(SIZE); }
	public NIOObjectTransporter(int size) { buffer = ByteBuffer.allocate(size); }
	
	/*
	 * Takes in a channel that you can write to and an object.
	 * Writes the serialized length as an int, followed by the serialized bytes in chunks of the buffer's size.
	 * Returns the number of object bytes written, or -1 if not all of them were transferred.
	 */
	public int sendObject(ByteChannel output, Object object) throws IOException {
		bos = new ByteArrayOutputStream();
        out = new ObjectOutputStream(bos);
        out.writeObject(object);
		out.flush();
		byte[] b = bos.toByteArray();
		if (log.isDebugEnabled()) {
			log.debug("Serializing object of class: " + object.getClass().getName() + " to a byte array of size: " + b.length);
		}
		buffer.clear();
		int t = 0;
		// Number of full chunks; the loop runs l+1 times and the last pass carries the remainder,
		// so with capacity 1024 and 2500 bytes, l is 2 and the chunks are 1024, 1024 and 452.
		int l = b.length / buffer.capacity();
		int total = 0;
		// The header is written on its own and its count is not added to total, so the return
		// value counts only object bytes.
		buffer.putInt(b.length);
		buffer.flip();
		t = output.write(buffer);
		buffer.clear();
		for (int i = 0; i <= l; ++i) {
			int size = buffer.capacity();
			int offset = i * buffer.capacity();
			if (i == l) {
				size = b.length - offset;
			}
			buffer.put(b, offset, size);
			buffer.flip();
			t = output.write(buffer);
			buffer.clear();
			total += t;
		}
		// A short count from any chunk write makes total differ from the array length and yields
		// -1.
		if (total != b.length) {
			log.error("Serialized object with size: " + b.length + " but only transferred: " + total);
			return -1;
		} else {
			return total;
		}
    }
	
	/*
	 * Takes in the channel and reads a length-prefixed serialized object from it.
	 */
	public Object readObject(ByteChannel input) throws IOException, ClassNotFoundException {
		int total = 0;
		buffer.clear();
		// A limit of INTSIZE keeps the first reads from taking object bytes, so the loop stops
		// once exactly the length prefix is in the buffer.
		buffer.limit(INTSIZE);
		while (buffer.hasRemaining()) {
			if (input.read(buffer) < 0) {
				throw new IOException("End of stream before the object size was read");
			}
		}
		int sz = buffer.position();
		buffer.flip();
		int t = buffer.getInt();
		// A negative prefix is rejected; zero passes and leads to deserializing an empty byte
		// array.
		if (t < 0) {
			throw new IOException("Indicated size: " + t);
		}
		sz = (sz - INTSIZE) > 0? (sz - INTSIZE):0;
		// grows with the bytes that arrive, not with the size the peer indicates
		ByteArrayOutputStream rb = new ByteArrayOutputStream(Math.min(t, buffer.capacity()));
		rb.write(buffer.array(), INTSIZE, sz);
		total += sz;
		buffer.clear();
		while (total < t) {
			// The limit caps each read at the bytes still owed, so no bytes past this frame are
			// consumed.
			buffer.limit(Math.min(buffer.capacity(), t - total));
			sz = input.read(buffer);
			if (sz < 0) {
				// End of stream leaves total short, which the check below reports as an
				// IOException.
				break;
			}
			buffer.flip();
			rb.write(buffer.array(), 0, sz);
			buffer.clear();
			total += sz;			
		}
		if (total != t) {
			log.error("Indicated size: " + t + " but instead read: " + total);
			throw new IOException("Indicated size: " + t + " but instead read: " + total);
		}
		bis = new ByteArrayInputStream(rb.toByteArray());
		in = new ObjectInputStream(bis) {
			// only the JDK's lang and util classes and this project's own classes are read from a channel
			protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				// Strips array brackets and the L marker, so "[Ljava.lang.String;" becomes
				// "java.lang.String;" with package java.lang, while "[I" becomes "I", whose length
				// of one lets primitive arrays through.
				String name = desc.getName().replaceFirst("^\\[+L?", "");
				String pkg = name.lastIndexOf('.') < 0 ? "" : name.substring(0, name.lastIndexOf('.'));
				// Packages must match exactly, so a subpackage such as java.util.concurrent is
				// rejected.
				if (name.length() > 1 && !pkg.equals("java.lang") && !pkg.equals("java.util") && !name.startsWith("edu.prilaZo.sselCassel.")) {
					throw new InvalidClassException(desc.getName(), "not accepted from a channel");
				}
				return super.resolveClass(desc);
			}
		};
		return in.readObject();
	}
	
	public static void main(String[] args) {
		// 2000 list entries push the serialized form past the 1024-byte buffer, so sendObject
		// needs several chunks.
		DummyDataObject ddo = new DummyDataObject(2000);
		NIOObjectTransporter nio = new NIOObjectTransporter();
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bo);
			out.writeObject(ddo);
			out.flush();
			byte[] b = bo.toByteArray();
			System.out.println("show serialized object size: " + b.length);
			ByteArrayInputStream bi = new ByteArrayInputStream(b);
			ObjectInputStream in = new ObjectInputStream(bi);
			DummyDataObject reddo = (DummyDataObject) in.readObject();
			// Asserts run only when assertions are enabled, and exceptions are printed, not
			// rethrown.
			assert ddo.toString().equals(reddo.toString());
		} catch(Exception e) {
			e.printStackTrace();
		}
		String path = System.getProperty( "user.dir" );	
		String fsep = System.getProperty("file.separator");
		String f = path + fsep + "out.txt";
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bo);
			out.writeObject(ddo);
			out.flush();
			// This separate serialization gives the expected byte count that sendObject's return
			// is checked against.
			byte[] b = bo.toByteArray();
			FileOutputStream fo = new FileOutputStream(f);
			FileChannel fco = fo.getChannel();
			int w = nio.sendObject(fco, ddo);
			assert w == b.length;
			fco.close();
			fo.close();
			// The file is reopened so reading starts at the first byte of the frame.
			FileInputStream fi = new FileInputStream(f);
			FileChannel fci = fi.getChannel();
			DummyDataObject reddo = (DummyDataObject) nio.readObject(fci);
			assert ddo.toString().equals(reddo.toString());
			fci.close();
			fi.close();
			File file = new File(f);
			System.out.println("show file size: " + file.length() + " + path: " + file.getPath());
			file.delete();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
 }
