/*
 * Two int constants: OFFSET_0 is zero and OFFSET_1 is eight.
 */
package app.elf.offsets;

public final class ElfHashOffsets
{
	public final static int OFFSET_0 = 0x00;
	public final static int OFFSET_1 = 0x08;
}
