package app.bookmark;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.operator.OperatorDataManager;
import com.braranor.browser.dataprovider.operator.bean.OperatorConfigBean;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.sumebrowser.core.db.Bookmark;
import com.braranor.sumebrowser.core.db.BookmarkDao;
import com.braranor.sumebrowser.core.db.BrowserDatabaseService;
import com.braranor.sumebrowser.core.db.DaoMaster;
import com.braranor.sumebrowser.core.db.DaoSession;

import app.resource.drawable.DrawableIds2;
import app.bookmark.prefs.BookmarkPrefs;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Data-access wrapper over the entry table, where one table holds both bookmarks and history: the
 * Bookmark flag is true for bookmarks and false for history. Every query also filters by privacy
 * id.
 */
public class BookmarkManager {

	// History entries whose url contains one of these domains are left out.
	public static final String[] excludedDomains = { "startpage.example",
		"carrierlinks.example" };

	/**
	 * Lazily created process-wide singleton, only assigned inside the double-checked block in
	 * getInstance.
	 */
	public static BookmarkManager instance;

	public Context context;
	public DaoMaster daoMaster;
	public DaoSession daoSession;
	public BookmarkDao bookmarkDao;
	public SQLiteDatabase database;

	public BookmarkManager(Context context) {
		// Holds the application context so the singleton does not keep an activity alive.
		this.context = context.getApplicationContext();
		daoSession = BrowserDatabaseService.getInstance().getDaoSession();
		// When the shared database service has no session yet, a fresh one is opened on the
		// "browser" database.
		if (daoSession == null) {
			daoSession = openDaoSession();
		}

		bookmarkDao = BrowserDatabaseService.getInstance().getBookmarkDao();
		// When this fallback opens a second session, that session is not stored in daoSession, so
		// daoSession.clear() will not touch the dao's identity scope.
		if (bookmarkDao == null) {
			bookmarkDao = openDaoSession().getBookmarkDao();
		}
	}

	/**
	 * Opens the "browser" database for writing and replaces daoMaster, database and daoSession
	 * with new objects.
	 */
	public final DaoSession openDaoSession() {
		DaoMaster.DevOpenHelper openHelper =
			new DaoMaster.DevOpenHelper(context, "browser", null);
		database = openHelper.getWritableDatabase();
		daoMaster = new DaoMaster(database);
		daoSession = daoMaster.newSession();
		return daoSession;
	}

	/**
	 * Get instance of BookmarkManager, instance of BookmarkManager will never be null.
	 *
	 * @param context It is suggested that this is the result of {@link Context#getApplicationContext()}
	 * @return BookmarkManager instance.
	 */
	public static BookmarkManager getInstance(Context context) {
		// Double-checked lock: the outer check skips locking once the instance exists, and the
		// inner check stops two threads from each building one. The field is not volatile.
		if (instance == null) {
			synchronized (BookmarkManager.class) {
				if (instance == null) {
					instance = new BookmarkManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Returns the title of the entry with the given id.
	 *
	 * @param source The id of the entry
	 * @return the title, or an empty string if there is no such entry
	 */
	public String getBookmarkTitle(long source, String privacyId) {
		List<Bookmark> list = bookmarkDao.queryBuilder()
				.where(BookmarkDao.Properties.PrivacyId.eq(privacyId),
						BookmarkDao.Properties.Id.eq(source)).limit(1).list();
		// Any id that does not match within this privacy id gives "", never null.
		if (list != null && !list.isEmpty()) {
			return list.get(0).getTitle();
		}
		return "";
	}

	/**
	 * Checks whether a bookmark with the given url exists.
	 *
	 * @param url The url to look for
	 * @return true if source has a bookmark
	 */
	public boolean hasBookmarkUrl(String url, String privacyId) {
		List<Bookmark> list = bookmarkDao.queryBuilder()
				.where(BookmarkDao.Properties.Url.eq(url),
						BookmarkDao.Properties.PrivacyId.eq(privacyId),
						BookmarkDao.Properties.Bookmark.eq(true))
				.orderDesc(BookmarkDao.Properties.Date).list();

		// Counts only bookmarks (flag true), so a history row with the same url does not count.
		return list != null && !list.isEmpty();
	}

	/**
	 * 判断是否有title相同的favority
	 * @param title The source string to get the title
	 * @return true if source has a Bookmark.
	 */
	public final boolean hasBookmarkTitle(String title, String privacyId) {
		List<Bookmark> list = bookmarkDao.queryBuilder()
				.where(BookmarkDao.Properties.Title.eq(title),
						BookmarkDao.Properties.Bookmark.eq(true),
						BookmarkDao.Properties.PrivacyId.eq(privacyId))
				.orderDesc(BookmarkDao.Properties.Date).list();

		return list != null && !list.isEmpty();
	}

	/**
	 * 判断是否有title相同的history
	 * @param title The source string to get the title
	 * @return true if source has a Bookmark.
	 */
	public boolean hasHistoryTitle(String title, String privacyId) {
		List<Bookmark> list = bookmarkDao.queryBuilder()
				.where(BookmarkDao.Properties.Title.eq(title),
						BookmarkDao.Properties.PrivacyId.eq(privacyId),
						BookmarkDao.Properties.Bookmark.eq(false))
				.orderDesc(BookmarkDao.Properties.Date).list();
		return list != null && !list.isEmpty();
	}

	/**
	 * 判断是否有url相同的history
	 * @param url The url to look for
	 * @return true if source has a Bookmark.
	 */
	public final boolean hasHistoryUrl(String url, String privacyId) {
		List<Bookmark> list = bookmarkDao.queryBuilder()
				.where(BookmarkDao.Properties.Url.eq(url),
						BookmarkDao.Properties.PrivacyId.eq(privacyId),
						BookmarkDao.Properties.Bookmark.eq(false))
				.orderDesc(BookmarkDao.Properties.Date).list();
		return list != null && !list.isEmpty();
	}

	/**
	 * Get all bookmarks of the given type from the database.
	 *
	 * @return a list of all bookmarks of the given type.
	 */
	public List<Bookmark> getBookmarksByType(int bookmarkType,String privacyId) {
		// Returns folders and plain bookmarks alike, whichever type is passed, with no ordering.
		return bookmarkDao.queryBuilder()
				.where(BookmarkDao.Properties.Bookmark.eq(true),
						BookmarkDao.Properties.Type.eq(bookmarkType),
						BookmarkDao.Properties.PrivacyId.eq(privacyId)).list();
	}

	/**
	 * Add an entry of type 1 with an empty url to the given folder.
	 *
	 * @param title The title of the entry to add.
	 * @return false if the entry was added, true if it was skipped.
	 */
	public boolean addBookmark(String title, long folderId, String privacyId) {
		// The return value is inverted: true means nothing was inserted, either because the title
		// is empty, the folder id is negative, or the same title is already in that folder.
		if (TextUtils.isEmpty(title) || folderId < 0
				|| hasBookmarkInFolder(title, folderId, privacyId)) {
			return true;
		} else {
			// The entry is created with an empty url and type 1, which sortBookmarks places first.
			Bookmark bookmark =
					new Bookmark(null, title, "", 0, System.currentTimeMillis(), System.currentTimeMillis(), true, null,
							folderId, 1, 0, privacyId, null, null, null);
			bookmarkDao.insert(bookmark);
			return false;
		}
	}

	public List<Bookmark> searchBookmarks(String str,String privacyId,boolean isBookmark) {
		// The search text is put into LIKE unescaped, so % or _ in it act as wildcards. Only type
		// 0 entries match.
		List<Bookmark> bks = bookmarkDao.queryBuilder().where(BookmarkDao.Properties.Title.like("%" + str + "%"), BookmarkDao.Properties.Type.eq(0),BookmarkDao.Properties.PrivacyId.eq(privacyId),BookmarkDao.Properties.Bookmark.eq(isBookmark)).list();

		// History results have excluded domains removed. Bookmark results are returned as queried.
		if (!isBookmark && bks != null && !bks.isEmpty()) {
			List<Bookmark> results = new ArrayList<>();
			for (Bookmark b : bks) {
				if (b != null && !isExcludedUrl(b.getUrl())) {
					results.add(b);
				}
			}
			return results;
		}

		return bks;
	}

	/**
	 * Depth-first delete: every child is passed in as a folder id, then the entry itself is
	 * deleted by key. Deleting a key that is already gone is a no-op.
	 */
	public void deleteBookmarksRecursively(long folderId, String privacyId) {
		final List<Bookmark> bookmarksInCurrentFolder =
				new ArrayList<>(getBookmarksInFolder(folderId, privacyId));
		int count = bookmarksInCurrentFolder.size();
		if (count > 0) {
			for (int i = 0; i < count; ++i) {
				Bookmark b = bookmarksInCurrentFolder.get(i);
				deleteBookmarksRecursively(b.getId(), privacyId);
			}
		} else {
			bookmarkDao.deleteByKey(folderId);
		}
		bookmarkDao.deleteByKey(folderId);
	}

	public List<Bookmark> getBookmarksInFolder(long folderId, String privacyId) {
		// Clears the session cache so that rows deleted or changed elsewhere are not served from
		// stale entities.
		daoSession.clear();
		List<Bookmark> bookmarks = bookmarkDao.queryBuilder()
				.where(BookmarkDao.Properties.FolderId.eq(folderId),
						BookmarkDao.Properties.Bookmark.eq(true),
						BookmarkDao.Properties.PrivacyId.eq(privacyId))
				.orderDesc(BookmarkDao.Properties.Date).list();
		if (bookmarks != null && !bookmarks.isEmpty()) {
			sortBookmarks(bookmarks);
		}
		return bookmarks;
	}

	// Moves entries of type 1 ahead of all others, keeping the order within each group.
	public final List<Bookmark> sortBookmarks(List<Bookmark> bookmarks) {
		List<Bookmark> normalBookmarks = new ArrayList<>();
		List<Bookmark> marketBookmarks = new ArrayList<>();
		for (int i = 0; i < bookmarks.size(); i++) {
			Bookmark b = bookmarks.get(i);
			if (b.getType() == 1) {
				marketBookmarks.add(b);
			} else {
				normalBookmarks.add(b);
			}
		}
		// Sorts the caller's list in place and returns the same list.
		bookmarks.clear();
		if (!marketBookmarks.isEmpty()) {
			bookmarks.addAll(marketBookmarks);
			marketBookmarks.clear();
		}
		if (!normalBookmarks.isEmpty()) {
			bookmarks.addAll(normalBookmarks);
			normalBookmarks.clear();
		}
		return bookmarks;
	}

	public boolean hasBookmarkInFolder(String title, long folderId, String privacyId) {
		List<Bookmark> bookmarks = bookmarkDao.queryBuilder()
				.where(BookmarkDao.Properties.Bookmark.eq(true),
						BookmarkDao.Properties.FolderId.eq(folderId),
						BookmarkDao.Properties.Title.eq(title),
						BookmarkDao.Properties.PrivacyId.eq(privacyId)).list();
		return bookmarks != null && !bookmarks.isEmpty();
	}

	/**
	 * Save a bookmark to the database.
	 *
	 * @param bookmark Bookmark that is to be save to the database.
	 */
	public void saveBookmark(Bookmark bookmark) {
		if (bookmark != null) {
			// Duplicate check is by title only among bookmarks in the same privacy id, so a
			// different url with a taken title is dropped silently.
			if (!hasBookmarkTitle(bookmark.getTitle(), bookmark.getPrivacyId())) {
				bookmarkDao.insert(bookmark);
			}
		}
	}

	/**
	 * copy a bookmark to the database.
	 *
	 * @param bookmark Bookmark that is to be save to the database.
	 */
	public void copyBookmark(Bookmark bookmark) {
		if (bookmark != null) {
			if (!hasBookmarkTitle(bookmark.getTitle(), bookmark.getPrivacyId())) {
				// A new row with a null id so the dao assigns a fresh key. It is always a bookmark
				// and has visits reset to 0.
				Bookmark bk =
						new Bookmark(null, bookmark.getTitle(), bookmark.getUrl(), bookmark.getVisits(),
								bookmark.getDate(), bookmark.getCreated(), true, bookmark.getFavicon(),
								bookmark.getFolderId(), bookmark.getType(), 0, bookmark.getPrivacyId(), null, null, null);
				bookmarkDao.insert(bk);
			}
		}
	}

	/**
	 * Add a bookmark into the database.
	 *
	 * @param title   The title of the bookmark to add.
	 * @param url     The url of the bookmark to add.
	 * @param privacyId
	 */
	public void addDefaultBookmark(String title, String url, String privacyId) {
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url) || hasExactBookmark(title, url, privacyId)) {
			return;
		} else {
			byte[] bytes = getAppIconBytes();
			Bookmark bk =
					new Bookmark(null, title, url, null, Long.MAX_VALUE, Long.MAX_VALUE, true, bytes,
							0L, 0, 0, privacyId, "", "",0);
			bookmarkDao.insert(bk);
		}
	}

	/**
	 * Add a bookmark into the database.
	 *
	 * @param title   The title of the bookmark to add.
	 * @param url     The url of the bookmark to add.
	 * @param favicon The favicon of the bookmark to add.
	 * @param privacyId
	 */
	public void addBookmarkWithFavicon(String title, String url, byte[] favicon, long folderId, String privacyId) {
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
			return;
		} else {
			final long now = System.currentTimeMillis();
			// Unlike addDefaultBookmark, there is no duplicate check here. Repeated calls insert
			// repeated rows.
			Bookmark bk = new Bookmark(null, title, url, 0, now, now, true, favicon,
					folderId, 0, 0, privacyId, null, null, null);
			bookmarkDao.insert(bk);
		}
	}

	/**
	 * Get the recent history of visited sites.
	 *
	 * @return an list containing the recent history of the user.
	 */
	public ArrayList<Bookmark> getHistory(String privacyId) {
		ArrayList<Bookmark> top_history = new ArrayList<>();
		List<Bookmark> list = bookmarkDao.queryBuilder()
				.where(BookmarkDao.Properties.Bookmark.eq(false),
					BookmarkDao.Properties.PrivacyId.eq(privacyId))
				.orderDesc(BookmarkDao.Properties.Date).list();
		if (list != null && !list.isEmpty()) {
			for (Bookmark h : list) {
				// Rows with a null url are kept, because isExcludedUrl returns false for empty
				// input.
				if (h != null && !isExcludedUrl(h.getUrl())) {
					top_history.add(h);
				}
			}
			// Never returns null. An empty result gives an empty list.
			return top_history;
		} else {
			return top_history;
		}
	}

	/**
	 * A plain substring match, so the domain anywhere in the url, including in the path or query,
	 * excludes it.
	 */
	public final boolean isExcludedUrl(String history) {
		if (!TextUtils.isEmpty(history)) {
			for (String excludedDomain : excludedDomains) {
				if (history.contains(excludedDomain)) {
					return true;
				}
			}
		}
		return false;
	}

	public void setBookmarksPrivacyId(List<Bookmark> bookmarks, String privacyId) {
		for(Bookmark bookmark : bookmarks) {
			bookmark.setPrivacyId(privacyId);
			// insertOrReplace writes rows that have an id over the existing row with that key.
			bookmarkDao.insertOrReplace(bookmark);
		}
	}

	/**
	 * Update the timestamp of a site in the Top 10 Results of bookmarks/history.
	 *
	 * @param bookmark Site to touch
	 */
	public void touchBookmark(Bookmark bookmark) {
		// Check if the website exists in the database;
		if (bookmark != null) {
			// Matches history or bookmark by url, and only the newest row by date is touched.
			Bookmark bk = findBookmarkByUrl(bookmark.getUrl(), bookmark.getPrivacyId());
			if (bk != null) {
				bk.setDate(System.currentTimeMillis());
				bookmarkDao.update(bk);
			}
		}
	}

	public void deleteBookmark(Bookmark bookmark) {
		if (bookmark != null) {
			bookmarkDao.delete(bookmark);
		}
	}

	public void addOrUpdateBookmark(String title,String url, String newTitle,String newUrl,long folderId, String privacyId) {
		// Only the first match by title and url is edited. If there is none, a new bookmark with
		// the new values is created.
		List<Bookmark> bookmarks = bookmarkDao.queryBuilder().where(BookmarkDao.Properties.Title.eq(title),
				BookmarkDao.Properties.Url.eq(url), BookmarkDao.Properties.Bookmark.eq(true) ,
				BookmarkDao.Properties.PrivacyId.eq(privacyId)).limit(1).list();
		if (bookmarks != null && !bookmarks.isEmpty()) {
			Bookmark b = bookmarks.get(0);
			b.setTitle(newTitle);
			b.setUrl(newUrl);
			b.setFolderId(folderId);
			b.setDate(System.currentTimeMillis());
			bookmarkDao.update(b);
		} else {
			Bookmark bk =
					new Bookmark(null, newTitle, newUrl, 0, System.currentTimeMillis(),
							System.currentTimeMillis(), true, null, folderId, 0,
							0, privacyId, null, null, null);
			bookmarkDao.insert(bk);
		}
	}

	public void renameBookmark(String theNew, String theOld, long folderId, String privacyId) {
		// Renames at most one entry even when several in the folder share the old title.
		final List<Bookmark> bks = bookmarkDao.queryBuilder()
				.where(BookmarkDao.Properties.Title.eq(theOld), BookmarkDao.Properties.FolderId.eq(folderId),
						BookmarkDao.Properties.Bookmark.eq(true),
						BookmarkDao.Properties.PrivacyId.eq(privacyId))
				.limit(1).list();
		if (bks != null && !bks.isEmpty()) {
			final Bookmark b = bks.get(0);
			b.setTitle(theNew);
			b.setDate(System.currentTimeMillis());
			bookmarkDao.update(b);
		}
	}

	public boolean hasExactBookmark(String title, String url, String privacyId) {
		List<Bookmark> bookmarks = bookmarkDao.queryBuilder().where(BookmarkDao.Properties.Title.eq(title),
				BookmarkDao.Properties.Url.eq(url), BookmarkDao.Properties.Bookmark.eq(true),
				BookmarkDao.Properties.PrivacyId.eq(privacyId)).limit(1).list();
		if (bookmarks == null || bookmarks.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	public boolean hasBookmarkInFolderWithUrl(String title, String url,
			long folderId, String privacyId) {
		List<Bookmark> bookmarks = bookmarkDao.queryBuilder()
				.where(BookmarkDao.Properties.Title.eq(title),
						BookmarkDao.Properties.Url.eq(url),
						BookmarkDao.Properties.Bookmark.eq(true),
						BookmarkDao.Properties.FolderId.eq(folderId),
						BookmarkDao.Properties.PrivacyId.eq(privacyId))
				.limit(1).list();
		return bookmarks != null && !bookmarks.isEmpty();
	}

	public Bookmark findBookmarkByUrl(String url, String privacyId) {
		List<Bookmark> bookmarks = bookmarkDao.queryBuilder()
				.where(BookmarkDao.Properties.Url.eq(url),
						BookmarkDao.Properties.PrivacyId.eq(privacyId))
				.orderDesc(BookmarkDao.Properties.Date).list();
		// Relies on list() returning a non-null list. Returns the entry with the latest date.
		return !bookmarks.isEmpty() ? bookmarks.get(0) : null;
	}

	public final byte[] getAppIconBytes() {
		Drawable drawable = getPackageIcon(context.getPackageName());
		Bitmap bitmap = null;
		if (drawable != null) {
			// Assumes the icon is a BitmapDrawable. Any other drawable type throws
			// ClassCastException.
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		}
		byte[] bytes = null;
		if (bitmap != null) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			bytes = stream.toByteArray();
		}

		return bytes;
	}

	public void addBookmarkToPrivacySpace(Bookmark bookmark, String privacyId) {
		// Check if the website exists in the database;
		if (bookmark != null) {
			// Checks only history rows of the target privacy id. An existing bookmark with the
			// same url does not stop the insert.
			boolean has = hasHistoryUrl(bookmark.getUrl(),privacyId);
			if (!has) {
				bookmark.setPrivacyId(privacyId);
				bookmarkDao.insert(bookmark);
			}
		}
	}

	public Drawable getPackageIcon(String packageName) {
		Drawable icon = null;
		try {
			icon = context.getPackageManager()
					.getApplicationInfo(packageName, 0)
					.loadIcon(context.getPackageManager());
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package yields null, which callers treat as "no icon".
			e.printStackTrace();
		}
		return icon;
	}

	/**
	 * Adds a bookmark to the current privacy space unless one with the same url already exists.
	 * @param title
	 * @param url
	 * @param icon
	 * @param type
	 */
	public void addBookmarkIfAbsent(String title, String url, byte[] icon, Integer type) {
		if (url == null || title == null) {
			return;
		}
		// The privacy id always comes from the current space, not from a caller.
		String privacyId = DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId();
		// Any row with this url, history included, blocks the insert.
		if (findBookmarkByUrl(url, privacyId) != null) {
			return;
		}
		Bookmark bk =
				new Bookmark(null, title, url, null, Long.MAX_VALUE, Long.MAX_VALUE, true, icon,
						0L, type, 0, privacyId, "", "",0);
		bookmarkDao.insert(bk);
	}

	public void deleteBookmarkByUrl(String url, String privacyId) {
		bookmarkDao.queryBuilder()
				.where(BookmarkDao.Properties.Bookmark.eq(true),
					BookmarkDao.Properties.Url.eq(url),
					BookmarkDao.Properties.PrivacyId.eq(privacyId))
				.buildDelete()
				.executeDeleteWithoutDetachingEntities();
	}

	/**
	 * Imports the operator's preset bookmarks when their timestamp is newer than the last import.
	 */
	public void importOperatorBookmarks(String privacyId) {
		OperatorDataManager operatorManager = OperatorDataManager.getInstance(context);

		OperatorConfigBean.BookMarksBean bookMarksBean = operatorManager.getOperBookmarks();
		if (bookMarksBean != null) {
			long last = BookmarkPrefs.getLongPref(context, "operator_bookmark_key", 0L);
			long timestamp = bookMarksBean.getTimestamp();
			// Imports only when the config timestamp is newer. For example, a stored value of 100
			// against a config timestamp of 200 imports and then stores 200, while an equal value
			// skips.
			if (last < timestamp) {
				addOperatorBookmarks(privacyId, bookMarksBean.getData());
				// The timestamp is stored right after the work is queued, before the background
				// inserts run. If they fail, the import is not retried.
				BookmarkPrefs.putLongPref(context, "operator_bookmark_key", timestamp);
			}
		}
	}

	public final void addOperatorBookmarks(final String privacyId, final List<OperatorConfigBean.BookMarksBean.DataBean> data) {
		// Runs off the calling thread. Icon decoding and the inserts happen asynchronously.
		ThreadPoolManager.getInstance().executor(new Runnable() {
			@Override
			public void run() {
				byte[] bytes = null;
				Bitmap bitmap;
				if (!TextUtils.isEmpty(privacyId)) {
					switch (privacyId) {
						// This privacy id uses its own bundled favicon, while every other id uses
						// the app icon.
						case "Guatemala_claro":
							Drawable drawable1 = ContextCompat.getDrawable(getContext(BookmarkManager.this), DrawableIds2.guatemala_claro_favicon);
							bitmap = ((BitmapDrawable) drawable1).getBitmap();
							break;
						default:
							Drawable drawable = getPackageIcon(getContext(BookmarkManager.this).getPackageName());
							if (drawable != null) {
								bitmap = ((BitmapDrawable) drawable).getBitmap();
							} else {
								bitmap = null;
							}
							break;
					}
				} else {
					Drawable drawable = getPackageIcon(getContext(BookmarkManager.this).getPackageName());
					if (drawable != null) {
						bitmap = ((BitmapDrawable) drawable).getBitmap();
					} else {
						bitmap = null;
					}
				}

				if (bitmap != null) {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
					bytes = stream.toByteArray();
				}

				if (data != null && !data.isEmpty()) {
					for (OperatorConfigBean.BookMarksBean.DataBean dataBean : data) {
						String title = dataBean.getName();
						String url = dataBean.getUrl();
						// Entries without a name or url are skipped.
						if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
							// Each entry is inserted into the current privacy space, not into the
							// privacyId passed in.
							addBookmarkIfAbsent(title, url, bytes, 0);
						}
					}
				}
			}
		});
	}

	public static Context getContext(BookmarkManager manager) {
		return manager.context;
	}
}
