/*
 * Ten int constants, OFFSET_0 to OFFSET_9, running from 0x00 to 0x24 in equal steps of four, so
 * OFFSET_n equals four times n.
 */
package app.elf.offsets;

public final class ElfRelaOffsets
{
	public final static int OFFSET_0 = 0x00;
	public final static int OFFSET_1 = 0x04;
	public final static int OFFSET_2 = 0x08;
	public final static int OFFSET_3 = 0x0c;
	public final static int OFFSET_4 = 0x10;
	public final static int OFFSET_5 = 0x14;
	public final static int OFFSET_6 = 0x18;
	public final static int OFFSET_7 = 0x1c;
	public final static int OFFSET_8 = 0x20;
	public final static int OFFSET_9 = 0x24;
}
