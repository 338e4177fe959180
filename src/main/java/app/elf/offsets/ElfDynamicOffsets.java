/*
 * Eight int constants, OFFSET_0 to OFFSET_7, rising from 0x00 to 0x1c in equal steps of four.
 */
package app.elf.offsets;

public final class ElfDynamicOffsets
{
	public final static int OFFSET_0 = 0x00;
	public final static int OFFSET_1 = 0x04;
	public final static int OFFSET_2 = 0x08;
	public final static int OFFSET_3 = 0x0c;
	public final static int OFFSET_4 = 0x10;
	public final static int OFFSET_5 = 0x14;
	public final static int OFFSET_6 = 0x18;
	public final static int OFFSET_7 = 0x1c;
}
