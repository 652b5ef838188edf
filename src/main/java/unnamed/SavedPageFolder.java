/*
 * Folder entry that keeps its child files and subfolders in separate lists. Within each list, the
 * most recently added child comes first.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public final class SavedPageFolder extends SavedPage {
	
	final List<SavedPageFile> files;
	final List<SavedPageFolder> folders;
	
	public SavedPageFolder(int id, String uuid, String title, long time) {
		// A folder starts with parent -1, no filename and a size of 0.
		super(id, uuid, -1, title, true, time, null, 0);
		files = new LinkedList<SavedPageFile>();
		folders = new LinkedList<SavedPageFolder>();
	}
	
	/**
	 * Builds a new list on each call, with all folders before all files.
	 */
	public final List<SavedPage> getAllChildren(){
		List<SavedPage> list = new LinkedList<SavedPage>();
		list.addAll(folders);
		list.addAll(files);
		return list;
	}
	
	/**
	 * Returns false when the child is already in its list or is neither kind. Otherwise it inserts
	 * the child at the front and sets its parent.
	 */
	public final boolean addChild(SavedPage child){
		if(child instanceof SavedPageFile && !files.contains(child)){
			files.add(0, (SavedPageFile)child);
			child.parent = getId();
			return true;
		} else if(child instanceof SavedPageFolder && !folders.contains(child)){
			folders.add(0, (SavedPageFolder)child);
			child.parent = getId();
			return true;
		}
		return false;
	}	
}
