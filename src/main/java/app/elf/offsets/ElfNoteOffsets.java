/*
 * Fourteen int constants, OFFSET_0 to OFFSET_13, rising from 0x00 to 0x3e in uneven gaps: 16, then
 * 2, 2, 4, 8, 8, 8, 4, and then 2 for each of the last five steps.
 */
package app.elf.offsets;

public final class ElfNoteOffsets
{
	public final static int OFFSET_0 = 0x00;
	public final static int OFFSET_1 = 0x10;
	public final static int OFFSET_2 = 0x12;
	public final static int OFFSET_3 = 0x14;
	public final static int OFFSET_4 = 0x18;
	public final static int OFFSET_5 = 0x20;
	public final static int OFFSET_6 = 0x28;
	public final static int OFFSET_7 = 0x30;
	public final static int OFFSET_8 = 0x34;
	public final static int OFFSET_9 = 0x36;
	public final static int OFFSET_10 = 0x38;
	public final static int OFFSET_11 = 0x3a;
	public final static int OFFSET_12 = 0x3c;
	public final static int OFFSET_13 = 0x3e;
}
