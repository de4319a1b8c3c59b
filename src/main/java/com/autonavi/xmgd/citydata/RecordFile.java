/*
 * Maintains a binary index in a sibling file named after the given file with _gddl appended. The
 * layout is an int count at byte 0, an int version at byte 4, one int per entry from byte 8, then
 * a UTF name after the last entry; getTotal sums the entries. Every method except deleteFile is
 * synchronized, and read or write errors are swallowed, with reads yielding 0 or null. Count and
 * version are write-once, because their setters write only while the stored value is 0 or less.
 */
package com.autonavi.xmgd.citydata;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/** 索引文件，保存文件总数和占用空间 */
final class RecordFile {

	private RandomAccessFile access;
	private int entryCount;
	private final File indexFile;

	public RecordFile(File file, boolean renew) {
		if (file != null) {
			indexFile = new File(file.getAbsolutePath().concat("_gddl"));
		} else {
			indexFile = null;
		}
		// With renew false, any existing index is deleted first, so RandomAccessFile opens an
		// empty file and the cached count reads 0.
		if (!renew) {
			deleteFile();
		}
		try {
			access = new RandomAccessFile(indexFile, "rw");
		} catch (FileNotFoundException e) {
		}
		entryCount = getEntryCount();
	}

	public final synchronized int getVersion() {
		int ret = 0;
		if (indexFile.exists() && access != null) {
			try {
				access.seek(4);
				ret = access.readInt();
			} catch (IOException e) {
				ret = 0;
			}
		}
		return ret;
	}

	public final synchronized void setVersion(int version) {
		int ver = getVersion();
		if (ver <= 0) {
			if (access != null) {
				try {
					access.seek(4);
					access.writeInt(version);
				} catch (IOException e) {
				}
			}
		}
	}

	public final synchronized void setEntry(int n, int val) {
		if (access != null) {
			// Entry n sits at byte 8 + 4n; for example, n = 3 is written at byte 20.
			long position = 8 + n * 4;
			try {
				access.seek(position);
				access.writeInt(val);
			} catch (IOException e) {
			}
		}
	}

	public final synchronized void writeName(String name) {
		if (entryCount <= 0) {
			return;
		}
		if (access == null) {
			return;
		}
		try {
			// The name follows the last entry, at 8 + 4 * entryCount (byte 28 for five entries),
			// so the count must be set first.
			access.seek(8 + entryCount * 4);
			access.writeUTF(name);
		} catch (IOException e) {
		}
	}

	public final synchronized int getEntryCount() {
		int result = 0;
		if (indexFile.exists() && access != null) {
			try {
				access.seek(0L);
				result = access.readInt();
			} catch (IOException e) {
				result = 0;
			}
		}
		return result;
	}

	public final synchronized void setEntryCount(int count) {
		int total = getEntryCount();
		if (total <= 0) {
			if (access != null) {
				try {
					access.seek(0L);
					access.writeInt(count);
					// The cache is updated so that later name reads and writes use the new offset.
					entryCount = count;
				} catch (IOException e) {
				}
			}
		}
	}

	public final synchronized int getEntry(int n) {
		int result = 0;
		if (indexFile.exists() && access != null) {
			long position = 8 + n * 4;
			try {
				access.seek(position);
				result = access.readInt();
			} catch (IOException e) {
				result = 0;
			}
		}
		return result;
	}

	public final synchronized String readName() {
		if (!indexFile.exists()) {
			return null;
		}
		if (entryCount <= 0) {
			return null;
		}
		if (access == null) {
			return null;
		}
		try {
			access.seek(8 + entryCount * 4);
			return access.readUTF();
		} catch (IOException e) {
			return null;
		}
	}

	public final synchronized int getTotal() {
		int total = 0;
		if (indexFile.exists()) {
			int count = getEntryCount();
			for (int i = 0; i < count; i++) {
				total += getEntry(i);
			}
		}
		return total;
	}

	public final void deleteFile() {
		if (indexFile == null) {
			return;
		}
		if (indexFile.exists()) {
			indexFile.delete();
		}
	}
}
