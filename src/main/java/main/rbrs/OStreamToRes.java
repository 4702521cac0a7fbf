/*
 * Reads game resources out of the single packed file at XGameValue.GamePath. Each entry's start
 * offset and size are looked up in XGameValue.resMap by lower-cased name. Entries are returned as
 * bitmaps, raw bytes or an audio file descriptor. readOafs loads an animation entry into
 * XGameValue.oafs, keyed by its Graphics/ path. The only instance state is the stream held open
 * behind the last descriptor from getfd.
 */
package main.rbrs;

import android.graphics.Bitmap;

import es7xa.rt.XBitmap;
import es7xa.rt.XVal;

import game.canvas.CMessage;
import game.data.DMovePic;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class OStreamToRes {
	FileInputStream fileInputStream = null;
	/**
	 * There is no try here, so an unknown name makes the map lookup null and the exception reaches
	 * the caller. The other readers return null instead.
	 */
	public  Bitmap getBitmap(String fileName) {
		int startPos=0;
		int fileSize=0;
		startPos=XGameValue.resMap.get(fileName.toLowerCase()).startPos;
		fileSize=XGameValue.resMap.get(fileName.toLowerCase()).fileSize;
		return XBitmap.BBitmap(OWRFile.ReadRes(XGameValue.GamePath, startPos, fileSize));
	}
	/**
	 * getKey runs first, so callers pass a full path with one trailing extra character.
	 * GamePath+"Data/a.bin0" is looked up as "data/a.bin". Any failure, including a missing entry,
	 * gives null.
	 */
	public  byte[] getBin(String fileName) {
	       byte[] value=null;
			fileName = this.getKey(fileName);
			try{
			int startPos = 0;
			int fileSize = 0;
			startPos = XGameValue.resMap.get(fileName.toLowerCase()).startPos;
			fileSize = XGameValue.resMap.get(fileName.toLowerCase()).fileSize;
			value= OWRFile.ReadRes(XGameValue.GamePath, startPos, fileSize);
		}catch(Exception ex){
			ex.printStackTrace();
				value =null;
		}
			return value;
	}
	private String replaceAllxiexian(String fileName){
		String f=fileName;
		f=f.replaceAll("\\\\", "");
		f=f.replaceAll("/", "");
		return f;
	}
	/**
	 * Like getBin, but the name is only lower-cased, not stripped, before lookup.
	 */
	public  byte[] getOaf(String fileName) {
		byte[] value=null;
		try{
			int startPos=0;
			int fileSize=0;
			startPos=XGameValue.resMap.get(fileName.toLowerCase()).startPos;
			fileSize=XGameValue.resMap.get(fileName.toLowerCase()).fileSize;
			value=OWRFile.ReadRes(XGameValue.GamePath, startPos, fileSize);
		}catch(Exception ex){
			ex.printStackTrace();
			value=null;
		}
		return value;
	}

	 private  byte[] getVoiceBin(String fileName){
	        byte[] value=null;
	        try{
	            int startPos=0;
	            int fileSize=0;
	            startPos=XGameValue.resMap.get(fileName.toLowerCase()).startPos;
	            fileSize=XGameValue.resMap.get(fileName.toLowerCase()).fileSize;
	            value= OWRFile.ReadRes(XGameValue.GamePath,startPos,fileSize);
	        }catch (Exception ex){
	            ex.printStackTrace();
	        value=null;
	        }
	        return value;
	    }

	/**
	 * Audio is written to a temp file in the cache directory because the player needs a
	 * descriptor. The input stream is kept in fileInputStream so the descriptor stays valid until
	 * the next call, which closes it (the player has taken its own copy by then). A missing entry
	 * gives null.
	 */
	public  FileDescriptor getfd(String fileName){
	       try{
		        try{
		           File tempMp3 = File.createTempFile("temp","mp3",XVal.context.getCacheDir());
		           tempMp3.deleteOnExit();
		           try (FileOutputStream fos = new FileOutputStream(tempMp3)) {
		               fos.write(getVoiceBin(fileName.toLowerCase()));
		           }
		           if (fileInputStream != null) fileInputStream.close();
		           fileInputStream = new FileInputStream(tempMp3);
		           return fileInputStream.getFD();
		       }catch (IOException e){
		           e.printStackTrace();
		       }

		 }catch(NullPointerException e){
		     e.printStackTrace();

		    }
	      return null;
	    }




	/**
	 * Removes every occurrence of GamePath and then drops the last character. A name that is empty
	 * after removal throws, which getBin catches.
	 */
	private String getKey(String fn){
		String f=fn.replace(XGameValue.GamePath, "");
		f=f.substring(0,(f.length()-1));
		return f;
	}

	public void readOafs(String[] EStrings){
	    // Field 11 equal to "1" selects a name read from the system strings at index EStrings[12].
	    // Otherwise, or when there is no field 12, EStrings[1] is used as the name.
	    boolean isFu = EStrings.length > 12 ?(EStrings[11] .equals("1") ? true : false) : false ;
	    // Both branches load the same way. An OWRFile is opened on the Graphics path, its readData
	    // is replaced with the bytes of the pack entry, and the parsed DMovePic is stored under
	    // that path.
	    if (isFu) {
           // The system string chosen by index is passed through CMessage.MadeString before it
           // becomes the file name.
           String GraphicsPath = "Graphics/"+ CMessage.MadeString(XGameValue.system.string.GetString(Integer.valueOf(EStrings[12])), 0, 406);
            OWRFile oafFile = new OWRFile(GraphicsPath, true);
            oafFile.readData=XGameValue.stos.getOaf(GraphicsPath);
            XGameValue.oafs.put(GraphicsPath, new DMovePic(oafFile));
        } else {
            String GraphicsPath = "Graphics/"+EStrings[1];
            OWRFile oafFile = new OWRFile(GraphicsPath,true);
            oafFile.readData=XGameValue.stos.getOaf(GraphicsPath);
            XGameValue.oafs.put(GraphicsPath, new DMovePic(oafFile));
        }

	}
}
