/*
 * Unpacks a zip bundled in the application's assets into a directory, walking the entries in order
 * and creating folders before writing each file. Any IOException stops the extraction and is
 * printed rather than passed to the caller, so files written before the failure remain on disk.
 */
package com.belviren.client.util;

import android.content.Context;

import com.belviren.client.app.AppContext;
import com.belviren.client.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class AssetUnzipper
{
	final static private Logger log = Logger.getLogger(AssetUnzipper.class);

	public static void extractAssets(String zipName, File outputDir)
	{
		Context appContext = (Context) AppContext.getInstance().getContext();

		try
		{
			InputStream inputStream2 = appContext.getAssets().open(zipName);

			ZipInputStream stream = new ZipInputStream(inputStream2);
			try
			{
			ZipEntry entry;
			while ((entry = stream.getNextEntry()) != null)
			{
				// Each entry name is appended to the output directory's absolute path as it
				// stands.
				String outpath_s = outputDir.getAbsolutePath() + File.separator + entry.getName();

				if (entry.isDirectory())
				{
					File dir = new File(outpath_s);
					if (!dir.isDirectory() && !dir.mkdirs())
						throw new IOException("Unable to create folder " + dir);
					continue;
				}

				// A file entry can arrive without its folder entry, so parent folders are created
				// here whenever the name contains a slash.
				int index = entry.getName().indexOf("/");
				if (index != -1)
				{
					File f = new File(outpath_s);
					File fparent = f.getParentFile();
					if (!fparent.exists())
					{
						if (!fparent.mkdirs())
							throw new IOException("Unable to create folder " + fparent);
					}
				}

				FileOutputStream output = new FileOutputStream(outpath_s);
				try
				{
					int size = 0;
					byte[] buf = new byte[1024];

					while ((size = stream.read(buf)) != -1)
						output.write(buf, 0, size);
				}
				finally
				{
					output.close();
				}

				// closeEntry moves the stream on to the next entry.
				stream.closeEntry();
			}
			}
			finally
			{
				stream.close();
			}
		}
		catch (IOException ioex)
		{
			ioex.printStackTrace();
		}
	}
}
