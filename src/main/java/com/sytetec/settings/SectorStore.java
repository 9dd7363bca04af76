/*
 * Holds two separate storage schemes. The static methods keep a counter record (a visibility flag,
 * the counter and its slots) in counter.dat, and save hands the write to a CounterSaveTask thread.
 * Instances read and write numbered blocks through two files: an index of 6-byte entries giving
 * each block's length and first sector, and a data file of 520-byte sectors chained by next-sector
 * links. The instance methods share one scratch buffer, which is why each of them is synchronized.
 */
package com.sytetec.settings;

import com.sytetec.PathManager;
import com.sytetec.Client;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class SectorStore {

	public static int counter;
	public static int[] counterSlots;

	/**
	 * Resets the counter and its slots.
	 */
	public static final void reset() {
		// Must run before load, which fills counterSlots in place and so needs it allocated with
		// at least as many slots as the file holds.
		counter = 0;
		counterSlots = new int[24];
		for (int i = 0; i < counterSlots.length; i++)
			counterSlots[i] = 0;
	}

	/**
	 * Does nothing when the file is absent. An IOException, including a file shorter than its
	 * stated slot count, is printed and leaves the values read so far.
	 */
	public static final void load() {
		if (!new File(PathManager.getWorkingDirectory() + "counter.dat").exists())
			return;
		try (RandomAccessFile buf = new RandomAccessFile(PathManager.getWorkingDirectory() + "counter.dat", "rw")) {
			// Skips the visibility flag that writeCounters puts first; load does not restore it.
			buf.readByte();
			counter = buf.readInt();
			short length = buf.readShort();
			for (int i = 0; i < length; i++) {
				counterSlots[i] = buf.readInt(); // slot values
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Layout is one flag byte, the counter as an int, the slot count as a short, then one int per
	 * slot. Opening with "rw" creates the file if it is absent.
	 */
	public static final void writeCounters() {
		try (RandomAccessFile buf = new RandomAccessFile(
					PathManager.getWorkingDirectory() + "counter.dat", "rw")) {
			buf.writeByte(Client.xpCounter.isVisible() ? 1 : 0);
			buf.writeInt(counter);
			buf.writeShort(counterSlots.length);
			for (int i = 0; i < counterSlots.length; i++) {
				buf.writeInt(counterSlots[i]); // slot values
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes on a new thread; if the thread cannot be started, writes on the caller's thread
	 * instead.
	 */
	public static final void save() {
		try {
			new Thread(new CounterSaveTask()).start();
		} catch (Exception e) {
			writeCounters();
		}
	}

	private final RandomAccessFile dataFile;
	private final RandomAccessFile indexFile;
	private final int id;
	/**
	 * Scratch space for one sector (8 header bytes plus 512 payload bytes), also reused for 6-byte
	 * index entries.
	 */
	private final byte[] buffer = new byte[520];

	public SectorStore(RandomAccessFile dataFile, RandomAccessFile indexFile,
					   int id) {
		this.id = id;
		this.dataFile = dataFile;
		this.indexFile = indexFile;
	}

	/**
	 * Returns null when the index entry is short, when the start sector is out of range, or when
	 * any sector in the chain is short, belongs to another block or is out of sequence. The store
	 * id byte in each header is not checked here.
	 */
	public synchronized byte[] readBlock(int blockId) {
		try {
			seek(indexFile, blockId * 6);
			int off;
			int read;
			for (off = 0; off < 6; off += read) {
				read = indexFile.read(buffer, off, 6 - off);
				if (read == -1)
					return null;
			}
			// Both index fields are 3-byte big-endian values, so lengths and sector numbers stay
			// below 2^24.
			int length = ((buffer[0] & 0xff) << 16) + ((buffer[1] & 0xff) << 8)
					+ (buffer[2] & 0xff);
			int sector = ((buffer[3] & 0xff) << 16) + ((buffer[4] & 0xff) << 8)
					+ (buffer[5] & 0xff);
			// Sector 0 is never a valid start. The upper bound is the number of whole sectors in
			// the data file.
			if (sector <= 0 || sector > dataFile.length() / 520L)
				return null;
			byte[] data = new byte[length];
			int dataOffset = 0;
			// Chunk n carries payload bytes from n*512 onward; for example, a 1000-byte block
			// reads 512 bytes from its first sector and 488 from the second.
			for (int chunk = 0; dataOffset < length; chunk++) {
				if (sector == 0)
					return null;
				seek(dataFile, sector * 520);
				int blockSize = length - dataOffset;
				if (blockSize > 512)
					blockSize = 512;
				// Reads the 8-byte header and this chunk's payload in one pass, looping because
				// read may return fewer bytes than asked.
				for (off = 0; off < blockSize + 8; off += read) {
					read = dataFile
							.read(buffer, off, blockSize + 8 - off);
					if (read == -1)
						return null;
				}
				int id = ((buffer[0] & 0xff) << 8) + (buffer[1] & 0xff);
				int blockNum = ((buffer[2] & 0xff) << 8)
						+ (buffer[3] & 0xff);
				int nextSector = ((buffer[4] & 0xff) << 16)
						+ ((buffer[5] & 0xff) << 8) + (buffer[6] & 0xff);
				if (id != blockId || blockNum != chunk)
					return null;
				// A zero link ends the chain; if it is zero while bytes remain, the check at the
				// top of the loop returns null.
				if (nextSector < 0 || nextSector > dataFile.length() / 520L)
					return null;
				for (int i = 0; i < blockSize; i++)
					data[dataOffset++] = buffer[i + 8];
				sector = nextSector;
			}
			return data;
		} catch (IOException ex) {
			return null;
		}
	}

	/**
	 * First tries to rewrite the block in its existing sector chain; if that fails, writes it
	 * again from the end of the data file.
	 */
	public synchronized boolean writeBlock(int blockId, byte[] data,
										   int length) {
		boolean success = writeBlockData(true, blockId, length, data);
		if (!success)
			success = writeBlockData(false, blockId, length, data);
		return success;
	}

	private synchronized boolean writeBlockData(boolean overwrite,
												int blockId, int length, byte[] data) {
		try {
			int sector;
			if (overwrite) {
				seek(indexFile, blockId * 6);
				int off;
				int read;
				for (off = 0; off < 6; off += read) {
					read = indexFile.read(buffer, off, 6 - off);
					if (read == -1)
						return false;
				}
				sector = ((buffer[3] & 0xff) << 16)
						+ ((buffer[4] & 0xff) << 8) + (buffer[5] & 0xff);
				if (sector <= 0 || sector > dataFile.length() / 520L)
					return false;
			} else {
				// Rounds up so a partly filled last sector is never reused: a 5200-byte file gives
				// sector 10 and a 5300-byte file gives 11. Sector 0 is skipped because it marks
				// the end of a chain.
				sector = (int) ((dataFile.length() + 519L) / 520L);
				if (sector == 0)
					sector = 1;
			}
			buffer[0] = (byte) (length >> 16);
			buffer[1] = (byte) (length >> 8);
			buffer[2] = (byte) length;
			buffer[3] = (byte) (sector >> 16);
			buffer[4] = (byte) (sector >> 8);
			buffer[5] = (byte) sector;
			// The index entry is updated before any data sector is written.
			seek(indexFile, blockId * 6);
			indexFile.write(buffer, 0, 6);
			int written = 0;
			for (int chunk = 0; written < length; chunk++) {
				int nextSector = 0;
				if (overwrite) {
					seek(dataFile, sector * 520);
					int off;
					int read;
					for (off = 0; off < 8; off += read) {
						read = dataFile.read(buffer, off, 8 - off);
						if (read == -1)
							break;
					}
					// A short header read leaves nextSector at 0, so the rest of the block is
					// appended at the end of the file.
					if (off == 8) {
						int currentBlockID = ((buffer[0] & 0xff) << 8)
								+ (buffer[1] & 0xff);
						int blockNum = ((buffer[2] & 0xff) << 8)
								+ (buffer[3] & 0xff);
						nextSector = ((buffer[4] & 0xff) << 16)
								+ ((buffer[5] & 0xff) << 8)
								+ (buffer[6] & 0xff);
						int index = buffer[7] & 0xff;
						if (currentBlockID != blockId || blockNum != chunk
								|| index != id)
							return false;
						if (nextSector < 0
								|| nextSector > dataFile.length() / 520L)
							return false;
					}
				}
				// Once no existing link is available, the remaining chunks are appended. With a
				// 5200-byte file and current sector 10, the end-of-file sector is also 10 because
				// this sector has not been written yet, so the link becomes 11.
				if (nextSector == 0) {
					overwrite = false;
					nextSector = (int) ((dataFile.length() + 519L) / 520L);
					if (nextSector == 0)
						nextSector++;
					if (nextSector == sector)
						nextSector++;
				}
				// The last chunk, with 512 or fewer bytes left, links to 0 to end the chain.
				if (length - written <= 512)
					nextSector = 0;
				// The header holds the block id and the chunk number as 2 bytes each, the next
				// sector as 3 bytes, and this store's id in 1 byte.
				buffer[0] = (byte) (blockId >> 8);
				buffer[1] = (byte) blockId;
				buffer[2] = (byte) (chunk >> 8);
				buffer[3] = (byte) chunk;
				buffer[4] = (byte) (nextSector >> 16);
				buffer[5] = (byte) (nextSector >> 8);
				buffer[6] = (byte) nextSector;
				buffer[7] = (byte) id;
				seek(dataFile, sector * 520);
				dataFile.write(buffer, 0, 8);
				int blockSize = length - written;
				if (blockSize > 512)
					blockSize = 512;
				dataFile.write(data, written, blockSize);
				written += blockSize;
				sector = nextSector;
			}
			return true;
		} catch (IOException ex) {
			return false;
		}
	}

	private synchronized void seek(RandomAccessFile raf, int position)
			throws IOException {
		raf.seek(position);
	}

}
