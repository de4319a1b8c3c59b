/*
 * Keeps a persisted, insertion-ordered queue that maps order ids to lists of file or folder paths
 * to delete, and empties it on a background thread. add queues the paths, and startDrain launches
 * a CacheDrainThread that runs drainQueue. Each pass removes the oldest order, deletes its paths,
 * rewrites the cache file and reports progress to the CacheProgressNotifier. Callers and the drain
 * thread share the map and lock on it. There are also static helpers for unzipping an archive and
 * deleting a folder tree.
 */
package com.autonavi.xmgd.citydata;

import com.autonavi.xmgd.middleware.utility.Tool;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

class PendingFileCache{
    private final File owner;
    /**
     * This is the loop condition for drainQueue. startDrain also checks it so that it never
     * launches a second thread. Clearing it makes the loop exit at its next check.
     */
    private boolean draining = false;
    private LinkedHashMap map;
    private CacheProgressNotifier listener;
    
    public PendingFileCache(File cacheFile) {
        owner = cacheFile;
        // load can leave map null when the file is missing or unreadable, and the fallback below
        // is needed because the other methods lock on map.
        load();
        
        if(map == null) {
            map = new LinkedHashMap();
        }
    }

    /**
     * Extracts the archive's entries under folderPath, creating folders as needed and overwriting
     * files that already exist. Entries that resolve outside the folder are skipped.
     */
    public static void unzip(File zipFile, String folderPath) throws IOException {
        org.apache.tools.zip.ZipFile zf = null; 
        
        File desDir = new File(folderPath);
        if(!desDir.exists()){
            desDir.mkdirs();
        }
        if(Tool.LOG){
            Tool.LOG_I("middleware", "[ZipUtils]zipFile = " + zipFile + "folderPath = " + folderPath);            
        }
        String basePath = new File(folderPath + File.separator).getCanonicalPath();
        zf = new org.apache.tools.zip.ZipFile(zipFile);
        for(Enumeration entries = zf.getEntries(); entries.hasMoreElements();) { 
            org.apache.tools.zip.ZipEntry entry = (org.apache.tools.zip.ZipEntry)entries.nextElement(); 
            String zipEntryName = entry.getName(); 
            String outPath = (folderPath + File.separator + zipEntryName); 
            File file = new File(outPath);
            if(!isInsideFolder(file, basePath)){
                // an entry that resolves outside the destination folder is skipped
                continue;
            }
            if(entry.isDirectory()){
                file.mkdir();
            }else{
                if(!file.exists()){              
                    File parent = file.getParentFile(); 
                    if(!parent.exists()) {
                        parent.mkdirs(); 
                    }
                    file.createNewFile();
                }
                
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = zf.getInputStream(entry);
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[1024*1024];
                    int readLen = 0;
                    while( (readLen = in.read(buffer)) > 0 ){
                        out.write(buffer, 0, readLen);
                    }
                }catch(IOException e){
                    // a failed entry stops the extraction and is reported to the caller
                    throw e;
                }finally{
                    if(in != null)
                        in.close();
                    if(out != null)
                        out.close();
                }
            }
        } 
        zf.close();
    }

    /**
     * Returns true when file resolves to basePath or to a path beneath it. Because the separator
     * is appended before the prefix test, with a basePath of /data/maps the paths /data/maps2/a
     * and /data/x (reached through ../x) are rejected, while /data/maps/a passes.
     */
    private static boolean isInsideFolder(File file, String basePath) throws IOException {
        String path = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return path.equals(basePath) || path.startsWith(prefix);
    }

    /**
     * Deletes a directory tree and returns true only if every deletion succeeded. It returns false
     * at once when file is not a directory or the filter rejects it. The filter is applied only to
     * folders, so a subfolder it rejects stays, and the parent's delete then fails.
     */
    public static boolean deleteRecursively(File file, FileFilter filter) {
        boolean success = true;
        if(file.isDirectory() && ( (filter == null) || ( (filter != null) && filter.accept(file) ) ) ) {
            File[] contents = file.listFiles();
            for (File content : contents) {
                if(content.isFile()){
                    success = (content.delete() && success);
                }else if(content.isDirectory()){
                    success = (deleteRecursively(content, filter) && success);
                }
            }
            if(!file.delete()){
                success = false;
            }
            return success;
        }

        return false;
    }
    
    final void drainQueue() {
        while(draining) {
            File cancelFile = null;
            ArrayList fileList = null;
            int orderId = -1;
            // Only the dequeue step holds the lock. The deletions run outside it, so add and
            // contains are not held up by disk I/O.
            synchronized(map) {
                if(map == null || map.size() <= 0) {
                    draining = false;
                    return;
                }

                Set keySet = map.keySet();
                Iterator iter = keySet.iterator();
                // LinkedHashMap iterates in insertion order, so the oldest order id is taken
                // first.
                orderId = (Integer) iter.next();
                fileList = (ArrayList) map.remove(orderId);
            }

            if(fileList == null || fileList.size() == 0) {
                return;
            }

            int size = fileList.size();
            for(int i=0; i<size; i++) {
                String tmpFilePath = (String) fileList.get(i);
                if(tmpFilePath == null) {
                    return;
                }
                cancelFile = new File(tmpFilePath);
                if(cancelFile.isFile()) {
                    cancelFile.delete();
                } else {
                    if(cancelFile.isDirectory()) {
                        PendingFileCache.deleteRecursively(cancelFile, (FileFilter) null);
                    }
                }
            }

            // The shortened queue is saved after each order, so the file always matches what is
            // left.
            save();
            if(listener != null) {
                listener.onProgress(orderId, map.size());
            }
        }
    }
    
    /**
     * Writes the whole map while holding its lock, so it cannot change partway through the write.
     * Returns false if the file cannot be opened or written.
     */
    private boolean save() {
        ObjectOutputStream out = null;
        
        try {
            File parentDir = owner.getParentFile();
            if(!parentDir.exists()){
                parentDir.mkdirs();
            }
            out = new ObjectOutputStream(new FileOutputStream(owner));
            synchronized (map) {
                out.writeObject(map);               
            }
            out.flush();
        } catch(FileNotFoundException e) {
            return false;
        } catch(IOException e1) {
            return false;
        }  finally {
            try {
                if(out != null) {
                    out.close();
                }
            } catch (IOException e) {

            }
        }
        
        return true;
    }

    /**
     * On a missing, corrupt or incompatible file, map keeps its previous value, which is null when
     * load is called from the constructor.
     */
    private boolean load(){
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(owner));
            map = (LinkedHashMap) in.readObject();
        } catch (StreamCorruptedException e1) {
            return false;
        } catch (FileNotFoundException e1) {
            return false;
        } catch (IOException e1) {
            return false;
        } catch (ClassNotFoundException e1) {
            return false;
        } finally {
            if(in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }
    
    final int size() {
        synchronized (map) {
            return (map == null ? 0 : map.size());
        }
    }
    
    /**
     * For example, add(7, "a") followed by add(7, "b") maps 7 to [a, b]. Putting the existing list
     * back does not move key 7 in the drain order.
     */
    final void add(int key, String value) {
        synchronized (map) {
            ArrayList fileList;
            if(this.contains(key)) {
                fileList = (ArrayList)map.get(key);
                fileList.add(value);
            } else {
                fileList = new ArrayList();
                fileList.add(value);
            }
            map.put(key, fileList);
        }
    }

    final void setListener(CacheProgressNotifier listener) {
        this.listener = listener;
    }

    final boolean contains(int orderId) {
        synchronized (map) {
            return map.containsKey(orderId);            
        }
    }
    
    /**
     * Stops the loop and saves an empty queue. An order that a running drain has already removed
     * is still deleted.
     */
    final void clearAll() {
        draining = false;
        synchronized (map) {
            map.clear();
            save();
        }
    }

    final void startDrain() {
        if(!draining) {
            draining = true;
            new CacheDrainThread(this).start();
        }
    }

    final void stopDrain() {
        draining = false;
    }

    final boolean flush() {
        return save();
    }
}
