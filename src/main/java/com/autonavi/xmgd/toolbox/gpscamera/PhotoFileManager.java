/*
 * Shared helper that writes camera JPEG data into numbered files under the CameraNavi folder,
 * inserting an extra APP9 segment that holds a text tag and then the longitude and latitude as two
 * big-endian ints. readPhotoLocation walks the same byte layout back to recover the two ints, and
 * sharePhoto puts them in the text of an ACTION_SEND intent. The Context given to the first
 * getInstance call is kept and used to start every share.
 */
package com.autonavi.xmgd.toolbox.gpscamera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.autonavi.xmgd.config.AppConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** 照片文件管理类 */
public final class PhotoFileManager {

	private static PhotoFileManager instance = null;
	private Context context = null;
	private String cameraTag; // 写入照片的标签
	/**
	 * Sized to the tag's length so that readPhotoLocation can read past the tag; its contents are
	 * overwritten on each read.
	 */
	private byte[] tagBytes; // 存储标签的buf

	
	private PhotoFileManager() {
		this.cameraTag = "(autonavi)";
		this.tagBytes = new byte[cameraTag.length()];
	}
	
	private PhotoFileManager( Context context ) {
		this();
		this.context = context;
	}
	
	/**
	 * 得到照片管理器的唯一实例
	 * @param context 当前正在工作的Activity或Context
	 * @return 照片文件管理器
	 */
	public static PhotoFileManager getInstance(Context context){
		if ( instance == null ) {
			instance = new PhotoFileManager( context );
		}
		return instance;
	}
	
	/**
	 * 保存照片到CameraNavi目录,返回照片文件的路径
	 * @param rawData jpeg格式照片数据
	 * @param longitude 本地经度
	 * @param latitude 本地纬度
	 */
	public final String savePhoto( final byte[] rawData, int longitude, int latitude ) {
		String filePath = null;
		if ( rawData != null ) {
			final int startHeader = 4; // SOI与APP段标记所占的字节数
			final int endHeader; // end of JPEG header
			FileOutputStream outStream = null;
			DataOutputStream outData = null;
			// 先看CameraNavi目录存的文件数量
			try {
				File directory = new File(  AppConfig.getRootPath() + "CameraNavi/");
				if ( !directory.exists() ) {
					directory.mkdirs(); // make directory
				}
				
				directory = new File(  AppConfig.getRootPath() + "CameraNavi/" );
				final int currentFileCount;
				if (directory.isDirectory()) {
					// Every entry is counted, non-jpg files and subdirectories too, so the count
					// is only where the search for a free number starts.
					currentFileCount = directory.list().length;
				} else {
					currentFileCount = 0;
				}
				// A deleted photo leaves a gap in the numbers, so the next free one is taken.
				int number = currentFileCount + 1;
				// For example, with 1.jpg and 3.jpg present the count is 2 and number starts at 3;
				// 3.jpg exists, so the photo becomes 4.jpg.
				while (new File(directory, number + ".jpg").exists()) {
					number++;
				}
				final String fileName = number + ".jpg";

				filePath = AppConfig.getRootPath() + "CameraNavi/" + fileName;
				
				/* 写照片到文件 */
				// 修正Exif Tag
				endHeader = ( (rawData[4] & 0xff) << 8 | rawData[5] & 0xff ) + startHeader;

				outStream = new FileOutputStream(filePath);
				outData = new DataOutputStream(outStream);
				outData.write(rawData, 0, endHeader);
				outData.write(new byte[]{ (byte) 0xFF, (byte) 0xE9 }); // APP9 marker
				
				// 附加扩展信息到Exif Tag Marker
				outData.writeShort( 2 + 4 + 4 + cameraTag.length() + 2 ); // Tag Length : length(short, 2 bytes) + x bytes
				outData.write( cameraTag.getBytes() ); // Tag
				outData.writeInt( longitude );
				outData.writeInt( latitude );
				
				outData.write(new byte[]{ 0, 0 });
				// The rest of the original bytes follow, so the file is the camera JPEG with one
				// segment inserted after its first segment.
				outData.write(rawData, endHeader, rawData.length - endHeader);
			} catch (Exception e) {
				filePath = null;
			} finally {
				if (outStream != null) {
					try {
						outStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (outData != null) {
					try {
						outData.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return filePath;
	}


	/**
	 * 分享相机拍摄的照片
	 * 
	 * @param file 要附加于邮件的文件
	 */
	public final void sharePhoto(File file) {
		// A null location, from a file that could not be read, is shared as 0,0.
		int[] location = readPhotoLocation(file.getAbsolutePath());
		Intent share = new Intent(Intent.ACTION_SEND);
        int longitude = 0;
        int latitude = 0;
		if ( location != null ) {
			longitude = location[0];
			latitude = location[1];
		}
		Uri uri = Uri.parse("file:///" + file.getAbsolutePath());
		// The tag and the numbers are joined with no separator before the longitude: longitude
		// 1200 and latitude 300 give (autonavi)1200,300.
		share.putExtra("sms_body", cameraTag + longitude + "," + latitude);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("image/jpeg");
        context.startActivity(share);
	}

	/** 读取照片的位置信息,两个int类型的元素, 第一个元素放经度, 第二个放纬度
	 * @param path 照片文件的绝对路径
	 */
	public final int[] readPhotoLocation(String path){
		File file = new File(path);
		int[] loc = new int[2];
		FileInputStream inStream = null;
		DataInputStream inData = null;
		try {
		    inStream = new FileInputStream( file );
		    inData = new DataInputStream( inStream );
		    
			// 读取已存在的信息
		    inData.skip(4);
			final int length = inData.readShort() + 2;
			// After readShort the stream is at offset 6; skipping length + 2 covers the rest of
			// that segment (length - 2), the APP9 marker and its length field, and lands on the
			// tag at offset length + 8. With length 16 the tag starts at 24 and the two ints at 34
			// and 38.
			inData.skip( length );
		    // The tag bytes are read only to move past them; they are not compared with cameraTag.
		    inData.read(tagBytes, 0, tagBytes.length);
		    loc[0] = inData.readInt();
		    loc[1] = inData.readInt();
		} catch (Exception ex) {
			loc = null;
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException exception) {
					exception.printStackTrace();
				}
			}
			if (inData != null) {
				try {
					inData.close();
				} catch (IOException exception) {
					exception.printStackTrace();
				}
			}
		}
		return loc;
	}
}
