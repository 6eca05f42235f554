/*
 * Lists every file-system root with its display name, type description, usable space and total
 * space. The lookup runs in a SwingWorker, but the caller blocks until it finishes. No CPU data is
 * read here.
 */
package app.crawl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;
import javax.swing.filechooser.FileSystemView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CpuCoreReader {
	
	private static final Logger logger = LoggerFactory.getLogger(CpuCoreReader.class);
	
	public static OsFileStore[] listDisks() {
		final File[] roots = File.listRoots();
		SwingWorker<List<OsFileStore>, Object> worker = new SwingWorker<List<OsFileStore>, Object>() {

			public List<OsFileStore> collectDisks() {
				// 获取文件系统视图
				FileSystemView fsv = FileSystemView.getFileSystemView();  
				
				List<OsFileStore> list = new ArrayList<>();
				// 获取所有的磁盘
				for (int i = 0; i < roots.length; i++) {  
				    File root = roots[i];// 磁盘名
				    // 磁盘显示名称
				    String systemDisplayName = fsv.getSystemDisplayName(root);
				    // 磁盘类别
				    String systemTypeDescription = fsv.getSystemTypeDescription(root);
				    // 剩余空间
				    long freeSpace = root.getUsableSpace();
				    // 总空间
					long totalSpace = root.getTotalSpace();
					OsFileStore store = new OsFileStore(systemDisplayName, systemTypeDescription, freeSpace, totalSpace);
					list.add(store);
			    } 
				return list;
			}

			@Override
			public List<OsFileStore> doInBackground() {
				return this.collectDisks();
			}
			
		};
		worker.execute();
		List<OsFileStore> list = new ArrayList<>();
		try {
			// get() blocks the calling thread until doInBackground returns, so listDisks is
			// synchronous even though the scan runs on a worker thread.
			list = worker.get();
		} catch (InterruptedException | ExecutionException e) {
			// On interruption or failure the error is logged and the empty list stays in place, so
			// callers get a zero-length array instead of an exception.
			logger.error("", e);
		}
		return list.toArray(new OsFileStore[list.size()]);
	}

}
