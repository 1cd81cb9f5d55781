/**
 * Plain holder of six package-visible int fields, each starting at zero, with no behavior of its
 * own.
 */
public class IntRecord
{
	int count;
	int intValue;
	int doValue;
	int ifValue;
	int forValue;
	int newValue;
}
