/*
 * Fetches, unpacks and records course packages, and deletes course files and rows. download gets
 * the package URL from JsonClient and streams the body into a temporary zip. It then replaces the
 * course folder with the zip's entries, parses units.json into CourseUnit rows, and renews the
 * course's single DownLoadState row. The delete helpers work separately on files and on database
 * rows.
 */
package com.torririo.android.partyschool.client;

import android.os.Handler;

import com.torririo.android.partyschool.MyApplication;
import com.torririo.android.partyschool.db.DatabaseHelper;
import com.torririo.android.partyschool.model.CourseUnit;
import com.torririo.android.partyschool.model.DownLoadState;
import com.torririo.android.utils.StrUtils;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 课程包下载：zip包内有units.json和各单元的视频文件
 *
 */
public class DownloadCourse
{

	public static File getDownloadRoot()
	{
		// All packages live under a "course" folder in the app's internal files dir, and each
		// course gets a subfolder named by its id.
		return new File(MyApplication.getContext().getFilesDir(), "course");
	}

	public static File getCourseDir(String courseId)
	{
		return new File(getDownloadRoot(), courseId);
	}

	/**
	 * 下载课程包，解压并保存单元和下载记录
	 * @param progress 可为null；收到 what 2000，obj "正在下载 N%"
	 * @return 文件、单元和下载记录都已保存时为true
	 */
	public static boolean download(String courseId, String courseTitle, Handler progress)
	{
		String url = JsonClient.getCourseDownloadUrl(courseId);
		if (StrUtils.isNullTrim(url))
		{
			return false;
		}
		// The package goes to a temporary file first, so a failed fetch keeps the old files.
		File zip = new File(getDownloadRoot(), courseId + ".zip");
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Any status outside 200-299 fails before anything is written, e.g. 404 / 100 = 4.
			if (conn.getResponseCode() / 100 != 2)
			{
				return false;
			}
			// The root must exist before the zip can be opened for writing, e.g. on the first
			// download or after deleteAllDataAndDownload removed it.
			getDownloadRoot().mkdirs();
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(zip))
			{
				// getContentLengthLong is -1 when the length is unknown, and copy then sends no
				// progress.
				copy(in, out, conn.getContentLengthLong(), progress);
			}

			File dir = getCourseDir(courseId);
			// From this point the old folder is gone, so a later failure returns false with
			// whatever was extracted so far left in place.
			deleteFileData(courseId);
			try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zip)))
			{
				for (ZipEntry entry; (entry = zin.getNextEntry()) != null;)
				{
					// Entry names keep their folders, e.g. an entry video/1.mp4 becomes
					// <courseDir>/video/1.mp4.
					File file = new File(dir, entry.getName());
					if (entry.isDirectory())
					{
						file.mkdirs();
						continue;
					}
					file.getParentFile().mkdirs();
					try (OutputStream out = new FileOutputStream(file))
					{
						// Reads from a ZipInputStream end at the current entry, so each copy stops
						// there; closing out leaves zin open for the next entry.
						copy(zin, out, 0, null);
					}
				}
			}

			ByteArrayOutputStream text = new ByteArrayOutputStream();
			try (InputStream in = new FileInputStream(new File(dir, "units.json")))
			{
				copy(in, text, 0, null);
			}
			// The whole file is decoded at once, so multi-byte UTF-8 characters are never cut at a
			// buffer edge.
			List<CourseUnit> units = JsonClient.getCourseUnit(text.toString("UTF-8"));
			if (units == null)
			{
				return false;
			}
			RuntimeExceptionDao<CourseUnit, String> unitDao = DatabaseHelper.getCourseUnitDao();
			for (CourseUnit unit : units)
			{
				// createOrUpdate replaces units by id; units missing from a new package stay in
				// the table.
				unitDao.createOrUpdate(unit);
			}

			// One row per course: a new download renews its title and time.
			RuntimeExceptionDao<DownLoadState, Integer> dlstateDao = DatabaseHelper.getDlstateDao();
			List<DownLoadState> states = dlstateDao.queryForFieldValuesArgs(Collections.<String, Object>singletonMap("courseId", courseId));
			DownLoadState state = states.size() > 0 ? states.get(0) : new DownLoadState();
			state.setCourseId(courseId);
			state.setCourseTitle(courseTitle);
			state.setDownloadTime(System.currentTimeMillis());
			dlstateDao.createOrUpdate(state);
			return true;
		} catch (IOException e)
		{
			e.printStackTrace();
			return false;
		} finally
		{
			// Runs on every return, the early ones included.
			zip.delete();
		}
	}

	/**
	 * Copies in to out; with a handler and a known total it posts each new percentage.
	 */
	private static void copy(InputStream in, OutputStream out, long total, Handler progress) throws IOException
	{
		byte[] buffer = new byte[8192];
		long done = 0;
		int percent = -1;
		for (int n; (n = in.read(buffer)) != -1;)
		{
			out.write(buffer, 0, n);
			done += n;
			// percent starts at -1, so the first chunk always posts; later chunks post only when
			// the whole percentage changes, e.g. with a total of 1,000,000, 8192 bytes give 0% and
			// 16384 bytes give 1%.
			if (progress != null && total > 0 && done * 100 / total != percent)
			{
				percent = (int) (done * 100 / total);
				progress.obtainMessage(2000, "正在下载 " + percent + "%").sendToTarget();
			}
		}
	}

	public static void deleteFileData(String courseId)
	{
		delete(getCourseDir(courseId));
	}

	public static void delete(File file)
	{
		// Children go first because a folder must be empty to be deleted; listFiles is null for a
		// plain file or a missing path.
		File[] children = file.listFiles();
		if (children != null)
		{
			for (File child : children)
			{
				delete(child);
			}
		}
		file.delete();
	}

	public static void deleteSqlData(String courseId)
	{
		try
		{
			DeleteBuilder<CourseUnit, String> unitDelete = DatabaseHelper.getCourseUnitDao().deleteBuilder();
			unitDelete.where().eq("courseId", new SelectArg(courseId));
			unitDelete.delete();
			DeleteBuilder<DownLoadState, Integer> stateDelete = DatabaseHelper.getDlstateDao().deleteBuilder();
			stateDelete.where().eq("courseId", new SelectArg(courseId));
			stateDelete.delete();
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
	}
}
