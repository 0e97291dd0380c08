/*
 * Lets the user pick a media file from a folder browser, open one passed in by another app, or
 * type a URL, and then plays it in the library's VideoActivity. Every route ends by setting
 * Globals.fname and calling start(). start() copies the optimization switches from the "optimize"
 * preferences into Globals and then launches the player through startPlayer. update() rebuilds the
 * list for currentPath. onItemClick either moves currentPath and calls update() again or starts
 * playback. The options menu edits those preferences, opens a URL or shows the notice.
 */
package com.SelleLia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mplayer.Globals;
import com.appbucks.sdk.AppBucksAPI;
import com.couxin.CouXinEngine._Notice;

import io.vov.vitamio.activity.VideoActivity;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public class MPlayer extends Activity implements AdapterView.OnItemClickListener{

	// setting pref
	int optimize=0;
	/**
	 * Opened in onCreate before either branch, so start() can read it whether the activity came
	 * from an intent or from the browser.
	 */
	SharedPreferences sh;
	Context mContext;

    /**
     * The folder the browser shows. It starts at the external storage root and changes only in
     * onItemClick, always to a canonical absolute path.
     */
    private String currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    private TextView pathTextView = null;
    private ListView filesListView = null;
    
    /**
     * Both filters are set in onCreate. update() uses them in two separate passes, one for media
     * files and one for folders.
     */
    private FileFilter fileFilter = null;
    private FileFilter dirFilter = null;
    
    /**
     * Rows are display strings: "<back>", plain media names, and folder names prefixed with "<dir>
     * ". onItemClick parses these forms back into names.
     */
    private ArrayAdapter<String> fileListAdapter = null;
    static int inited=0;
   
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		AppBucksAPI.initialize(this, 0L, "YOUR_APPBUCKS_API_KEY", false, null, null);
		AppBucksAPI.userOptOutDialog(this, "com.SelleLia");
		
        dirFilter = new FileFilter() {
            
        	@Override
        	public boolean accept(File f) {
                return f.isDirectory();
            }
        };
        
		
		  // Matches only on the lowercased end of the name, so "Clip.MKV" passes as ".mkv".
		  fileFilter = new FileFilter() {
			  
			  @Override public boolean accept(File f) {
			  
			  return f.getName().toLowerCase().endsWith(".avi") ||   f.getName().toLowerCase().endsWith(".mp3") ||   f.getName().toLowerCase().endsWith(".m4a") ||  f.getName().toLowerCase().endsWith(".m4v") ||   f.getName().toLowerCase().endsWith(".mkv") ||   f.getName().toLowerCase().endsWith(".3gp") ||   f.getName().toLowerCase().endsWith(".aac") ||
			  f.getName().toLowerCase().endsWith(".rmvb") || f.getName().toLowerCase().endsWith(".wmv") ||
			  f.getName().toLowerCase().endsWith(".wma") || f.getName().toLowerCase().endsWith(".divx") ||  f.getName().toLowerCase().endsWith(".mp4") || f.getName().toLowerCase().endsWith(".flv") ||
			  f.getName().toLowerCase().endsWith(".mpg") || f.getName().toLowerCase().endsWith(".mpeg") ||
			  f.getName().toLowerCase().endsWith(".divx") || f.getName().toLowerCase().endsWith(".rm") || f.getName().toLowerCase().endsWith(".m3u") || f.getName().toLowerCase().endsWith(".pls");
			 
			  } };

        mContext = this;
        
		// Window features must be requested before setContentView, so this call comes before both
		// branches.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

	 sh = mContext.getSharedPreferences("optimize",
		          MODE_PRIVATE);
	 
	 // On this branch no browser layout is set, so pathTextView and the list stay null and
	 // update() must not run.
	 if(Intent.ACTION_VIEW.equals(getIntent().getAction())){
	        // Opened from another app: a file URI gives its path, any other (content:, http:) is kept whole.
	        Uri data = getIntent().getData();
	        Globals.fname = data.getScheme() == null || "file".equals(data.getScheme()) ? data.getPath() : data.toString();
	        Log.v("MPlayer",Globals.fname);
	        start();
         }else{
	    setContentView(R.layout.filechooser);
	    
	    pathTextView = findViewById(R.id.path);
	    filesListView = findViewById(R.id.files);

	    fileListAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
	    filesListView.setAdapter(fileListAdapter);
	    filesListView.setOnItemClickListener(this);
	    update();

	}
  }

 /**
  * Rebuilds the list in a fixed order: the "<back>" row, then matching media files, then folders,
  * with each group sorted by lowercase name.
  */
 private void update() {
      pathTextView.setText(currentPath);
      fileListAdapter.clear();
      fileListAdapter.add("<back>");
      // listFiles gives null when currentPath is not a readable folder. Both groups are then
      // skipped, leaving only "<back>".
      File[] files = new File(currentPath).listFiles(fileFilter);

      if(files!=null){
      try {
          // Sorting is case-insensitive, so "b.mp4" and "A.mkv" are ordered as "a.mkv" before
          // "b.mp4".
          Arrays.sort(files, new Comparator<File>() {
              @Override
              public int compare(File f1, File f2) {
        		if(f1 ==null){
        			throw new RuntimeException("f1 is null inside sort");
        		}
        		if(f2 ==null){
        			throw new RuntimeException("f2 is null inside sort");
        		}
        		try{
        			return f1.getName().toLowerCase().compareTo(f2.getName().toLowerCase());
        		}catch(NullPointerException e){
        			throw new RuntimeException("failed to compare "+f1+" and "+f2,e);
        		}
              }
          });
      } catch(NullPointerException e) {
      	throw new RuntimeException("failed to sort file list "+files+" for path "+currentPath,e);
      }

      for (int i = 0; i < files.length; i++) {
          fileListAdapter.add(files[i].getName());
      }

      }

      // Folders are listed after the files, in a second pass that uses the folder filter.
      File[] dir = new File(currentPath).listFiles(dirFilter);

      if(dir!=null){
      try {
          Arrays.sort(dir, new Comparator<File>() {
              public int compare(File f1, File f2) {
        		if(f1 ==null){
        			throw new RuntimeException("f1 is null inside sort");
        		}
        		if(f2 ==null){
        			throw new RuntimeException("f2 is null inside sort");
        		}
        		try{
        			return f1.getName().toLowerCase().compareTo(f2.getName().toLowerCase());
        		}catch(NullPointerException e){
        			throw new RuntimeException("failed to compare "+f1+" and "+f2,e);
        		}
              }
          });
      } catch(NullPointerException e) {
      	throw new RuntimeException("failed to sort file list "+dir+" for path "+currentPath,e);
      }

      for (int i = 0; i < dir.length; i++) {
          fileListAdapter.add("<dir> " + dir[i].getName());
      }
      
      }

      // Scrolls back to the top, so a new folder opens at its "<back>" row.
      filesListView.setSelection(0);
  }

  public void onItemClick(AdapterView parent, View v, int position, long id) {
	     String filename = (String)filesListView.getItemAtPosition(position);
	     
	     // Turns a row back into a name relative to currentPath. "<back>" becomes "..", and "<dir>
	     // Movies" loses its six-character prefix to give "Movies".
	     if(filename.equalsIgnoreCase("<back>")){
	         filename = "..";
	     }else if(filename.contains("<dir> ")){
	         filename = filename.substring(6);
	     }
	     
	         File clickedFile;
			try {
				// The canonical form folds "..", so "/sdcard/Movies" plus ".." becomes "/sdcard"
				// and the path never collects ".." parts.
				clickedFile = new File(currentPath, filename).getCanonicalFile();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}

	     // A folder replaces currentPath and the list is redrawn; anything else is played by its
	     // absolute path.
	     if (clickedFile.isDirectory()) {
	         currentPath = clickedFile.getAbsolutePath();
	         update();
	     }else{
				    
	         Globals.fname = clickedFile.getAbsolutePath();
		 start();
	     }
	 }
  
	/**
	 * The three switches are read on every launch, so a change in the settings dialog applies to
	 * the next playback.
	 */
	public void start(){
			  
			  Globals.cpuflag = 0; 		    
			  // cpuflag adds 1 for vfp and 2 for neon: neither gives 0, vfp alone gives 1, neon
			  // alone gives 2, and both give 3.
			  if(sh.getBoolean("vfp", false) == true) Globals.cpuflag=1;
			  if(sh.getBoolean("neon", false) == true) Globals.cpuflag+=2;
			  // Defaults to true, which matches the default the settings checkbox shows.
			  Globals.dzoom = sh.getBoolean("dzoom", true);
		
		// The title is the last path part: "/sdcard/a/clip.mp4" gives "clip.mp4", and a typed URL
		// likewise gives its last segment.
		startPlayer(Globals.fname,new File(Globals.fname).getName());
		
	}
	
	/**
	 * Sends the path, parsed as a URI, and the title to VideoActivity with the same fixed extras
	 * that StartActivity.startPlayer uses.
	 */
	public void startPlayer(String path, String title){
	    Intent intent = new Intent(this, VideoActivity.class);
	    intent.setData(Uri.parse(path));
	    intent.putExtra("lockScreen", false);
	    intent.putExtra("displayName", title);
	    intent.putExtra("fromStart", false);
	    intent.putExtra("saveUri", false);
	    intent.putExtra("startPosition", -1f);
	    intent.putExtra("loopCount", 1);
	    intent.putExtra("parentId", 0);
	    intent.putExtra("subPath", "");
	    intent.putExtra("subShown", false);
	    intent.putExtra("hwCodec", false);
	    
	    startActivity(intent);
	  }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back is consumed and a toast is shown, so the activity is left through the menu's quit
		// item. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
	         Toast toast = Toast.makeText( this,"Use Context Menu to Quit", Toast.LENGTH_LONG );
	         toast.show();
	         return true;
	     }
	     else return super.onKeyDown(keyCode, event);
		}

	/* Inflate the options menu */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu , menu);
		return true;
		
	} 
	@Override
	protected void onPause(){
		super.onPause();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items handled here return true; any other item takes the superclass result.
		boolean r=true;
		// Declared final so the dialog listeners can dismiss it; each case assigns it once.
		final Dialog d;
		Button button;
		CheckBox ne,dz,vf;
		switch(item.getItemId()){    
			
		case R.id.info:
			new _Notice(R.drawable.icon,	this).set5Star();
    		break;
			
		case R.id.settings:

			d = new Dialog(this);
			d.setContentView(R.layout.setting);
			d.setTitle("Optimization");
			d.setCancelable(true);
			
			vf = d.findViewById(R.id.CheckBox01);
			// Each box shows the stored value with the same default that start() uses. Every
			// toggle writes its key at once, so the change is kept however the dialog is closed.
			vf.setChecked(sh.getBoolean("vfp", false));
			
			vf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(CompoundButton b,
						boolean isChecked) {
				      SharedPreferences.Editor edit = sh.edit();
				      				      
				      if(isChecked==true) edit.putBoolean("vfp", true);
				      else edit.putBoolean("vfp", false);
				      
				      edit.commit();
				}
				
			});
			
			ne = d.findViewById(R.id.CheckBox02);
			ne.setChecked(sh.getBoolean("neon", false));
			
			ne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(CompoundButton b,
						boolean isChecked) {
				      SharedPreferences.Editor edit = sh.edit();
				      
				      if(isChecked==true) edit.putBoolean("neon", true);
				      else edit.putBoolean("neon", false);
				      
				      edit.commit();
				}
				
			});
				
			dz = d.findViewById(R.id.CheckBox03);
			dz.setChecked(sh.getBoolean("dzoom", true));
			dz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(CompoundButton b,
						boolean isChecked) {
				      SharedPreferences.Editor edit = sh.edit();
				      				      
				      if(isChecked==true) edit.putBoolean("dzoom", true);
				      else edit.putBoolean("dzoom", false);
				      
				      edit.commit();
				}
				
			});
			
			// The button only closes the dialog, since the values are already saved.
			button = d.findViewById(R.id.sbutton);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					d.dismiss();
				}
			});
			d.show();
		
			break;
			
    	case R.id.url:
    		d = new Dialog(this);
    		d.setContentView(R.layout.openurl);
    		d.setTitle("Open URL");
    		d.setCancelable(true);
    		
  final EditText edit = d.findViewById(R.id.TextView02);
    		edit.setText("http://203.0.113.1:80");
    		
    		button = d.findViewById(R.id.Button01);
    		button.setOnClickListener(new View.OnClickListener()
    		{                                           
    			public void onClick(View v) 
    			{
    					  // Empty text plays nothing, and the dialog closes either way. Any other
    					  // text goes to start() unchanged, with no check that it is a URL.
    					  if(!edit.getText().toString().isEmpty()){
    					  Globals.fname = edit.getText().toString();
    					  start();
    					  }
    					   d.dismiss();
    			}
    		});
    		d.show();
    		break;
    	
    	case R.id.quit:
    		finish();
    		
    	// Items not matched above are passed to the superclass, and its result is returned.
    	default:
    		r = super.onOptionsItemSelected(item);
    		break;
    	}
    	return( r );
	}
	
	public native void quit();
    public native void main();
    
}
