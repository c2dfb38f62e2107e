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

/**
 * Class which provides methods to read/write Java objects using NIO channels.
 *
 * See more detailed comments in method documentation.
 */
public class NIOObjectTransporter {
    /**
     * Constant for transfer buffer size.
     */
    public final static int SIZE = 1024;

    /**
     * Constant for the number of bytes used to pass the size of the object being transfered.
     */
    public final static int INTSIZE = 4; // sizeof (int)

    private static Category log = Category.getInstance(NIOObjectTransporter.class);
    private ByteBuffer buffer;
    private ObjectOutputStream out=null;
    private ObjectInputStream in=null;
    private ByteArrayOutputStream bos=null;
    private ByteArrayInputStream bis=null;

    /**
     * Class Constructor. Instantiates the I/O buffer to the constant SIZE value.
     * This value is used for the buffer size during transfers to NIO channels.
     *
     * The buffer is a class-member value, so one instance of this class can be
     * reused to alternately read and write objects. This is useful within an
     * application's communication protocol over NIO channels.
     * <p>
     * Note that a newly created instance of this class will create a new buffer,
     * so to minimize garbage collection and system resource cost it is good to
     * reuse an instance of this class in an application when possible.
     */
    public NIOObjectTransporter() {
        this(SIZE);
    }

    /**
     * Class Constructor. Instantiates the I/O buffer to a specified size.
     * This value is used for the buffer size during transfers to NIO channels.
     *
     * The buffer is a class-member value, so one instance of this class can be
     * reused to alternately read and write objects. This is useful within an
     * application's communication protocol over NIO channels.
     * <p>
     * Note that a newly created instance of this class will create a new buffer,
     * so to minimize garbage collection and system resource cost it is good to
     * reuse an instance of this class in an application when possible.
     * @param size The size of the buffer to be used.
     */
    public NIOObjectTransporter(int size) {
        buffer = ByteBuffer.allocate(size);
    }


    /**
     * Attempt to write an object to an open NIO ByteChannel object.  Returns
     * the number of bytes written.  The output object could be a FileChannel
     * or SocketChannel, for example.
     * <p>
     * The object is serialized and written to the channel in chunks. It will
     * fit into the established number of chunks required to not exceed the
     * buffer size. The written object is preceded by a size specification.
     * <p>
     * The same reusable buffer is instantiated for both the read and write
     * methods, so both methods should not be used simultaneously. Typically,
     * the methods are used for alternate writes and reads anyway, so that is
     * not a problem.
     * <p>
     * The object serialization and deserialization is handled by standard
     * Java serialization.
     *
     * @param output A ByteChannel to which to write the object
     * @param object The java object to be written
     * @return Returns the number of bytes written to the channel, or -1
     * if there is a serialization or stream error that results in an incorrect
     * number of bytes transfered.
     * @throws java.io.IOException Thrown if there is an error in accessing the stream.
     */
    public int sendObject(ByteChannel output, Object object) throws IOException {

        //
        // Wrap the java object into a byte array using standard Java serialization.
        //
        bos = new ByteArrayOutputStream();
        out = new ObjectOutputStream(bos);
        out.writeObject(object);
        out.flush();
        byte[] b = bos.toByteArray();
        if (log.isDebugEnabled()) {
            log.debug("Serializing object of class: " + object.getClass().getName() + " to a byte array of size: " + b.length);
        }

        //
        // Start the transfer of the object
        //

        // reset the buffer
        buffer.clear();

        // get the number of chunks to write
        int j = b.length / buffer.capacity();
        int total = 0;

        // Send the size of the object byte buffer
        buffer.putInt(b.length);
        buffer.flip();
        output.write(buffer); // assuming only big writes occur to the channel
        buffer.clear();

        // Write the chunks of the object byte array
        for (int k = 0; k <= j; k++) {
            int len = buffer.capacity();
            int offset = k * buffer.capacity();
            if (k == j) {
                // the last chunk
                len = b.length - offset;
            }
            // Put the object into the buffer, and write it out
            buffer.put(b, offset, len);
            buffer.flip();
            total += output.write(buffer);
            buffer.clear();
        }

        // Check the size of the object that it wrote.
        if (total != b.length) {
            // something went wrong
            log.error("Serialized object with size: " + b.length + " but only transferred: " + total);
            return -1;
        }
        return total;
    }

    /**
     * Attempt to read an object from a NIO ByteChannel.  The input
     * object could be a FileChannel or SocketChannel, for example.
     * <p>
     * The method returns the object as a java Object for casting
     * by the programmer. It will assume that an object is in the channel,
     * and first reads the object size.
     * <p>
     * The same reusable buffer is instantiated for both the read and write
     * methods, so both methods should not be used simultaneously. Typically,
     * the methods are used for alternate writes and reads anyway, so that is
     * not a problem.
     * <p>
     * The object serialization and deserialization is handled by standard
     * Java serialization.
     *
     * @param input A ByteChannel from which to read the object.
     * @return Returns the object which was read, as a Java Object.
     * @throws java.io.IOException Thrown if there is an error in accessing the stream.
     * @throws ClassNotFoundException Thrown if this program does not have the ability to decode
     * the object from the channel, once it has been read.
     */
    public Object readObject(ByteChannel input) throws IOException, ClassNotFoundException {

        //
        // Assuming an object is waiting to be read from the channel, start by reading the object size
        //
        int total = 0;
        buffer.clear();
        buffer.limit(INTSIZE);
        while (buffer.hasRemaining()) {
            if (input.read(buffer) < 0) {
                throw new IOException("End of stream before the object size was read");
            }
        }
        int sz = buffer.position();
        buffer.flip();
        int t = buffer.getInt();
        if (t < 0) {
            throw new IOException("Indicated size: " + t);
        }

        // The sender puts the object size in the stream first;
        // it is read off here and not counted in the object bytes read
        sz = (sz - INTSIZE) > 0 ? sz - INTSIZE : 0;

        //
        // Read in the object into a byte buffer, which grows with the bytes that arrive,
        // not with the size the peer indicates
        //
        ByteArrayOutputStream rb = new ByteArrayOutputStream(Math.min(t, buffer.capacity()));

        // First read in possible values into the byte buffer.
        rb.write(buffer.array(), INTSIZE, sz);
        total += sz;
        buffer.clear();

        // Then, just read as large of chunks we can from the channel
        while (total < t) {
            buffer.limit(Math.min(buffer.capacity(), t - total));
            sz = input.read(buffer);
            if (sz < 0) {
                break;
            }
            buffer.flip();
            rb.write(buffer.array(), 0, sz);
            buffer.clear();
            total += sz;
        }

        // Check if we got the wrong number of bytes
        if (total != t) {
            log.error("Indicated size: " + t + " but instead read: " + total);
            throw new IOException("Indicated size: " + t + " but instead read: " + total);
        }

        // Turned the byte array back into a Java object (using standard serialization);
        // only the JDK's lang and util classes and this project's own classes are read from a channel
        bis = new ByteArrayInputStream(rb.toByteArray());
        in = new ObjectInputStream(bis) {
            protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName().replaceFirst("^\\[+L?", "");
                String pkg = name.lastIndexOf('.') < 0 ? "" : name.substring(0, name.lastIndexOf('.'));
                if (name.length() > 1 && !pkg.equals("java.lang") && !pkg.equals("java.util") && !name.startsWith("edu.prilaZo.sselCassel.")) {
                    throw new InvalidClassException(desc.getName(), "not accepted from a channel");
                }
                return super.resolveClass(desc);
            }
        };
        return in.readObject();
    }

    /**
     * A main() method for testing the writing and reading of objects.
     * <p>
     * - it serializes an object with standard Java serialization and reads it back again,
     *   checking that it is equal to the original.
     * - it writes an object to a file channel using this class and reads it back again,
     *   checking the number of bytes written and that it is equal to the original.
     * <p>
     * @param args No parameters.
     */
    public static void main(String args[]) {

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

            assert ddo.toString().equals(reddo.toString());


        } catch (Exception e) {
            e.printStackTrace();
        }

        /* now send the object through a file */
        String path = System.getProperty("user.dir");
        String fsep = System.getProperty("file.separator");
        String f = path + fsep + "out.txt";

        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bo);
            out.writeObject(ddo);
            out.flush();
            byte[] b = bo.toByteArray();

            FileOutputStream fo = new FileOutputStream(f);
            FileChannel fco = fo.getChannel();
            int w = nio.sendObject(fco, ddo);

            assert w == b.length;

            fco.close();
            fo.close();

            FileInputStream fi = new FileInputStream(f);
            FileChannel fci = fi.getChannel();
            DummyDataObject reddo = (DummyDataObject) nio.readObject(fci);

            assert ddo.toString().equals(reddo.toString());

            fci.close();
            fi.close();

            File file = new File(f);
            System.out.println("show file size: " + file.length() + " + path: " + file.getPath());
            file.delete();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
