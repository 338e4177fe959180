/*
 * Eight int constants, OFFSET_0 to OFFSET_7: 0x00, 0x04 and 0x08, then steps of eight up to 0x30.
 */
package app.elf.offsets;

public final class ElfStringOffsets
{
	public final static int OFFSET_0 = 0x00;
	public final static int OFFSET_1 = 0x04;
	public final static int OFFSET_2 = 0x08;
	public final static int OFFSET_3 = 0x10;
	public final static int OFFSET_4 = 0x18;
	public final static int OFFSET_5 = 0x20;
	public final static int OFFSET_6 = 0x28;
	public final static int OFFSET_7 = 0x30;
}
