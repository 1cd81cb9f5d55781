// Stand-in for the phone's resource: protocol, which MicroEmulator lacks: "resource:NAME" reads
// the MIDlet's resource /NAME.
package org.microemu.cldc.resource;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.InputConnection;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, InputConnection {

	private InputStream input;

	public javax.microedition.io.Connection open(String name) throws IOException {
		Connection connection = new Connection();
		connection.input = getClass().getResourceAsStream("/" + name.substring(name.indexOf(':') + 1));
		if (connection.input == null)
			throw new IOException("no resource " + name);
		return connection;
	}

	public InputStream openInputStream() {
		return input;
	}

	public DataInputStream openDataInputStream() {
		return new DataInputStream(input);
	}

	public void close() throws IOException {
		input.close();
	}
}
