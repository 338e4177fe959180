/*
 * Fourteen int constants, OFFSET_0 to OFFSET_13, from 0x00 to 0x32: a first gap of 16, then 2, 2,
 * then five steps of 4, then five steps of 2.
 */
package app.elf.offsets;

public final class ElfSymbolOffsets
{
	public final static int OFFSET_0 = 0x00;
	public final static int OFFSET_1 = 0x10;
	public final static int OFFSET_2 = 0x12;
	public final static int OFFSET_3 = 0x14;
	public final static int OFFSET_4 = 0x18;
	public final static int OFFSET_5 = 0x1c;
	public final static int OFFSET_6 = 0x20;
	public final static int OFFSET_7 = 0x24;
	public final static int OFFSET_8 = 0x28;
	public final static int OFFSET_9 = 0x2a;
	public final static int OFFSET_10 = 0x2c;
	public final static int OFFSET_11 = 0x2e;
	public final static int OFFSET_12 = 0x30;
	public final static int OFFSET_13 = 0x32;
}
