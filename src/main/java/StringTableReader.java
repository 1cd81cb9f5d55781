import app.util.ResourceReader;

public class StringTableReader
{
	String strings[];

	int stringCount;
	int gValue;

	int forField;
	int voidValue;
	int byteValue;
	int elseValue;
	int caseValue;
	int charValue;
	int tryValue;
	int longValue;
	int eValue;
	int cValue;
	int doField;
	int ifField;
	int header3;

	int fValue;

	short header4;
	short header7;
	short header6;
	short header5;
	ResourceReader reader;

	public void readTable(String name)
	{
		// 8-byte header: big-endian total size (header included), string count, then six single-byte values
		byte header[] = ResourceReader.readResource(name, 8, 0);
		// Bytes 0x01 0x20 give 288, leaving 280 bytes of string data.
		int length = ((header[0] & 0xff) << 8) + (header[1] & 0xff);
		length -= 8;

		stringCount = header[2] & 0xff;
		header3 = header[3];
		header4 = header[4];
		header5 = header[5];
		header6 = header[6];
		header7 = header[7];
		strings = new String[stringCount];

		// each string is preceded by a length byte that also counts one trailing byte
		byte b[] = ResourceReader.readResource(name, length, 8);
		int index = 0;
		for (int i = 0; i < stringCount; i++)
		{
			int len = b[index++] & 0xff;
			// A length byte of 5 yields 4 characters, skipping the trailing byte.
			strings[i] = new String(b, index, len - 1);
			index += len;
		}

		b = header = null;
		System.gc();
	}
}
