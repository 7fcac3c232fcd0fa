/*
 * Backs a grid of albums: each row shows a cover, the track count, the album name and year, and
 * two tap targets. The cover comes from a cache file keyed by row position, or else from an
 * offline file keyed by album id, or else, when online, from Picasso. A Picasso load into a Target
 * writes the bitmap to the cache, copies it to the offline folder and requests a redraw. All state
 * is static and shared with other classes, and `list` and `albumdetails` are read with the same
 * position. Tapping the cover opens PlayList; the other button starts DirectPlayAsync.
 */
package Model;

import Utils.OfflineDownload;
import Utils.YourPreference;

import android.app.Activity;
import android.com.roshan.bilal.ConnectionDetector;
import android.com.roshan.bilal.DirectPlayAsync;
import android.com.roshan.bilal.MainActivity;
import android.com.roshan.bilal.PlayList;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.Abuhayder.bilal.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Assigning context and list here replaces the static values seen by every other user of this
 * class, so the newest adapter wins.
 */
public class MainAct extends ArrayAdapter<MainModel> {
	private GridView mlist;
	public static Activity context;
	public static List<MainModel> list;
	public static File thumbFile;
	/**
	 * Reloaded from the "albumdetails" preference on each getView call; a row reads it at the same
	 * position as `list`, so the two must stay in the same order.
	 */
	public static ArrayList<AlbumDetail> albumdetails = new ArrayList<>();
	public static Set<String> tracksWished = null;
	public static Set<String> download = null;
	FrameLayout frameLayout;
	public static YourPreference yourPreference;
	public MainAct(Activity context,
			List<MainModel> list,GridView mainList) {
		super(context, R.layout.sample, list);
		this.context=context;
		this.list=list;
		this.mlist=mainList;
		yourPreference =  YourPreference.getInstance(context);
		notifyDataSetChanged();
	}
	public static int positions;
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		yourPreference =  YourPreference.getInstance(context);
		albumdetails = yourPreference.getDataAlbumDetail("albumdetails");
		if (view == null)
		{
			LayoutInflater inflator = context.getLayoutInflater();
			view = inflator.inflate(R.layout.sample, null);
			final ViewHolder viewHolder = new ViewHolder();

			viewHolder.number = (TextView) view.findViewById(R.id.textViewNumber);
			viewHolder.image = (ImageView) view.findViewById(R.id.imageButtonx);
			viewHolder.play = (ImageView) view.findViewById(R.id.imageButton3x);
			viewHolder.text = (TextView) view.findViewById(R.id.textViewSx);
			// Looked up by the same id as `play`, so both fields hold one view, and the listener
			// set on image2 is the one that view runs.
			viewHolder.image2= (ImageView) view.findViewById(R.id.imageButton3x);
			view.setTag(viewHolder);
		}
		final ViewHolder holder = (ViewHolder) view.getTag();
		// Resets the cover first, so a recycled row does not keep the previous album's image while
		// this one loads.
		holder.image.setImageResource(R.drawable.backgroun);
		// Pads by digit count: 7 becomes "7 ", 12 stays "12", and 120 stays "120" but is drawn at
		// text size 12.
		if ((list.get(position).getTot_tracks() + "").length() == 1){
			holder.number.setText(list.get(position).getTot_tracks()
					+ " ");
		}else if((list.get(position).getTot_tracks() + "").length() == 2){
			holder.number.setText(list.get(position).getTot_tracks()
					+ "");
		}else if((list.get(position).getTot_tracks() + "").length() == 3){
			holder.number.setText(list.get(position).getTot_tracks()
					+ "");
			holder.number.setTextSize(12);
		}
		
		try {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 2 halves each side, so a 400x400 file decodes to 200x200, a quarter
			// of the pixels.
			options.inSampleSize = 2;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			File cacheDir=context.getCacheDir();
			// The cache name uses the row position, not the album id, so it stays valid only while
			// each position keeps the same album.
			final File f=new File(cacheDir,	"image" + position + ".jpg");
			Bitmap bitmap=null;
			if (f.exists()) {
				Log.e("MainAct", "Cache image file exist" + f.getAbsolutePath());
				bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
			} else {
				Log.e("MainAct", "Cache image file does not exist");

				String albumId = albumdetails.get(position).getId();
				File mFileDirectoryLocal = new File(OfflineDownload.path);
				// Called before the exists() check, so the check below sees the folder if creating
				// it succeeded.
				OfflineDownload.createOfflineMediaDirectory();

				if (mFileDirectoryLocal.exists()) {
					Log.e("MainAct", "Local Image Folder exist");
					// Matches the file named "image_" plus the album id plus ".jpg" itself, so
					// album 1 does not pick up "image_12.jpg".
					for (int i = 0; i < mFileDirectoryLocal.listFiles().length; i++) {
						if (mFileDirectoryLocal.listFiles()[i].getName().equals("image_" + albumId + ".jpg")) {
							Log.e("MainAct", "Local file image exist and found " +
									mFileDirectoryLocal.listFiles()[i].getAbsolutePath());
							bitmap = BitmapFactory.decodeFile(mFileDirectoryLocal.listFiles()[i].getAbsolutePath(), options);
							break;
						}
					}
				}
			}
			holder.image.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			if (bitmap != null) {
				holder.image.setImageBitmap(bitmap);
			} else if (ConnectionDetector.isConnected(context)) {
					Picasso.with(context).load(list.get(position).getUrl())
							.placeholder(R.drawable.backgroun).into(holder.image);

					// Picasso keeps only a weak reference to a Target, so the row's holder keeps
					// this one until it fires.
					Target target = holder.target = new Target() {
						@Override
						public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
							Thread thread = new Thread(new Runnable() {
								@Override
								public void run() {
									//----------------Offline album Image------------------------//
									OfflineDownload.createOfflineMediaDirectory();
									File cacheDir = context.getCacheDir();
									File f = new File(cacheDir, "image" + position + ".jpg");
									try {
										f.createNewFile();
										FileOutputStream ostream = new FileOutputStream(f);
										// Writes a JPEG at quality 70, so the cache file is
										// smaller than the downloaded image.
										bitmap.compress(Bitmap.CompressFormat.JPEG, 70, ostream);
										ostream.close();

										File mFileAlbumPicturePathDirectory = new File(
												OfflineDownload.path, "image_" + albumdetails.get(position).getId
												() + ".jpg");
										// The offline copy is named "image_<id>.jpg", the name the
										// no-cache branch above looks for.
										copyCachedImageFile(f, mFileAlbumPicturePathDirectory);
										// Requests a rebind, on the UI thread that owns the grid, so
										// the row picks up the file it just wrote.
										context.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												notifyDataSetChanged();
											}
										});
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							thread.start();

						}

						@Override
						public void onPrepareLoad(Drawable placeHolderDrawable) {

						}

						@Override
						public void onBitmapFailed(Drawable errorDrawable) {

						}
					};
					// Loads a second image, the album photo from albumdetails, into the target;
					// the call above loaded the list item's URL into the visible ImageView.
					Picasso.with(context).load(albumdetails.get(position).getAlbum_photo())
							.placeholder(R.drawable.main1).into(target);
			} else {
				holder.image.setImageResource(R.drawable.backgroun);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		holder.text.setText(list.get(position).getAlbumName() +"    "+ list.get(position).getYear());
		holder.image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The current drawable is cast to BitmapDrawable to get the bitmap that is
						// kept in the Abstract statics.
						Abstract.albumArtwork = holder.image.getDrawable();
						if (holder.image.getDrawable() != null)
							Abstract.currentTrackImage = ((BitmapDrawable)holder.image.getDrawable()).getBitmap();
						yourPreference =  YourPreference.getInstance(context);
						yourPreference.saveDataString("nam",albumdetails.get(position).getAlbum_title());
						String albumPhoto = albumdetails.get(position).getAlbum_photo();
						// Keeps only the digits, so "img/45_cover7.jpg" becomes "457".
						String photosaveName = albumPhoto.replaceAll("[^0-9]+", "");
						yourPreference.saveDataString("imag", photosaveName);
						Intent intent = new Intent(context, PlayList.class);
						intent.putExtra("i", albumdetails.get(position).getId());
						intent.putExtra("album_title",albumdetails.get(position).getAlbum_title());
						intent.putExtra("album_data",albumdetails.get(position));
						try {
							// Compares against the id saved on the previous tap, before it is
							// overwritten below, so tapping album "9" twice in a row saves "9" as
							// "recent".
							if (yourPreference.getData("ids") != null) {
								if (yourPreference.getData("ids").equalsIgnoreCase(albumdetails.get(position).getId())) {
									yourPreference.saveDataString("recent", albumdetails.get(position).getId());
								}
							}
						} catch (NullPointerException e) {
							e.printStackTrace ( );
						}

						// Must come after the comparison above, or every tap would match itself.
						yourPreference.saveDataString("ids", albumdetails.get(position).getId());

						context.startActivity(intent);
					}
				});

		holder.image2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				yourPreference.saveDataString("nam",albumdetails.get(position).getAlbum_title());
				String albumPhoto = albumdetails.get(position).getAlbum_photo();
				String photosaveName = albumPhoto.replaceAll("[^0-9]+", "");
				yourPreference.saveDataString("imag", photosaveName);
				// Resets `music` and empties `playListDetails` before DirectPlayAsync runs for
				// this album id.
				MainActivity.music = 0;
				if (MainActivity.playListDetails != null)
				MainActivity.playListDetails.clear();


				new DirectPlayAsync(albumdetails.get(position).getId(),context).execute();
			}
		});
		return view;
	}

	static class ViewHolder {
		protected ImageView image;
		protected ImageView image2;
		protected TextView text,number;
		protected ImageView play;
		/**
		 * Holds the Picasso target strongly for as long as the row's holder lives.
		 */
		protected Target target;
	}

	/**
	 * Copies the whole of src from offset 0 into dst and overwrites what dst held; both channels
	 * are closed in the finally block even if the transfer throws.
	 */
	void copyCachedImageFile(File src, File dst) throws IOException {
		FileChannel inChannel = new FileInputStream(src).getChannel();
		FileChannel outChannel = new FileOutputStream(dst).getChannel();
		try {
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} finally {
			if (inChannel != null)
				inChannel.close();
			if (outChannel != null)
				outChannel.close();
		}
	}
}
