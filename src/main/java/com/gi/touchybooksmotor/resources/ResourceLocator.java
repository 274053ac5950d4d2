package com.gi.touchybooksmotor.resources;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.gi.touchybooksmotor.facade.TBMFacade;
import com.gi.touchybooksmotor.facade.FacadeTypes.ReadMode;
import com.gi.touchybooksmotor.facade.FacadeTypes.ResourceType;
import com.gi.touchybooksmotor.facade.FacadeTypes.StorageLocation;
import com.gi.touchybooksmotor.managers.AssetLoader;
import com.gi.touchybooksmotor.managers.SpriteCache;
import com.gi.touchybooksmotor.managers.TextureCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Encargado de obtener la ruta completa o definitiva a los assets de la aplicación.</p>
 * <p>Esta clase puede recibir 2 raices, una local y otra en el external storage.</p>
 */
public class ResourceLocator implements CompatibilityRule
{
    /**
     * Created on first getInstance and dropped by reset(). The roots and filters go back to their
     * defaults on the next creation.
     */
    private static ResourceLocator instance;

    private String assetDir = "";

    private String externalDir = ".TouchyBooks/";
    
    /**
     * A filter is a root plus a prefix. When a file is found in assets or external storage, its
     * prefix is only accepted if the filter contains it.
     */
    private String assetFilter = assetDir;

    private String externalFilter = externalDir;

    private ReadMode readMode = ReadMode.TBMFacadeReadModeForMe;

    private boolean enabled = true;

    public static boolean debugEnabled;
    public static AssetLoader assetLoader;
    public static List<TextureCache> textureList;
    public static List<SpriteCache> spriteList;


    public static ResourceLocator getInstance(){
        if(instance == null) {
            instance = new ResourceLocator();
        }

        return instance;
    }

    private ResourceLocator() {
        // These static lists are replaced each time a new instance is built, for example after
        // reset().
        textureList = new ArrayList<TextureCache>();
        spriteList = new ArrayList<SpriteCache>();
    }

    /**
     * Resuelve la ruta de un asset en la ubicacion configurada
     */
    public String resolvePath(String path) {

        return resolvePathWithPrefix(path, "");
    }

    /**
     * Resuelve la ruta de un asset anteponiendo el prefijo al nombre de archivo
     */
    public String resolvePathWithPrefix(String path, String prefix) {

        // Uses the storage location configured in the facade. A location not listed here gives
        // null.
        switch(TBMFacade.getInstance().getStorageLocation()){

            case In_assets:
                return resolvePathInLocation(path, prefix, StorageLocation.In_assets);

            case In_external_storage:
                return resolvePathInLocation(path, prefix, StorageLocation.In_external_storage);
                
            case In_resources:
                return resolvePathInLocation(path, prefix, StorageLocation.In_resources);
            case In_expansion_files:
                return resolvePathInLocation(path, prefix, StorageLocation.In_expansion_files);
        }
        return null;
    }

    /**
     * Resuelve la ruta de un asset anteponiendo el prefijo a su nombre de archivo en la
     * ubicacion inLocation, incluyendo la raiz de los assets
     */
	public String resolvePathInLocation(String path, String prefix, StorageLocation inLocation) {
		return this.buildPath(path, prefix, inLocation, true);
	}

	/**
     * Construye una ruta de acceso al asset considerando el prefijo y la ubicacion pero sin validar
     * si el archivo existe. Se puede controlar si va a incluir la raiz de los assets
     */
    public String buildPath(String path, String prefix, StorageLocation inLocation, boolean includeAssetRoot){
        // Builds a path without checking that the file exists. With assetDir "books/", prefix
        // "img/" and path "a.png", assets give "books/img/a.png", or "img/a.png" when
        // includeAssetRoot is false. External storage adds the storage directory and externalDir,
        // while resources and expansion files use just prefix plus path.
        String fullPath = null;

        switch (inLocation) {

            case In_assets:
                if (includeAssetRoot){fullPath = this.assetDir+prefix+path;}
                else{fullPath = prefix+path;
                }

                break;

            case In_resources:
                fullPath = prefix+path;
            	
            	break;

            case In_external_storage:
                fullPath = this.externalPath(this.externalDir)+prefix+path;
                break;

            case In_expansion_files:
                fullPath = prefix+path;
            	break;
        }
        
        return fullPath;
    }

    public boolean isCompatible(CompatibilityCheck check) {
        // Compares the SDK version with parsed thresholds, and checks not listed are false. For
        // example, AddActorsOrderedByName holds for versions up to 1.0 or from 1.5 on, but not in
        // between.
        boolean result = false;
        Float tbmSdkVersion = VersionChecker.getInstance().getSdkVersion();

        switch (check)
        {
            case TBMCompatibilityCheckInteractionBoxes1_0:
            {
                Float compatibilityVersion = VersionChecker.getInstance().parseVersion("1.0");

                result = (tbmSdkVersion <= compatibilityVersion);
                break;
            }
            case TBMCompatibilityCheckAddActorsOrderedByName:
            {
                Float compatibilityVersion1 = VersionChecker.getInstance().parseVersion("1.0");
                Float compatibilityVersion2 = VersionChecker.getInstance().parseVersion("1.5");

                result = (tbmSdkVersion <= compatibilityVersion1) || (tbmSdkVersion >= compatibilityVersion2);
                break;
            }
            case TBMCompatibilityCheckShowHighlight:
            {
                Float compatibilityVersion = VersionChecker.getInstance().parseVersion("1.8");

                result = (tbmSdkVersion >= compatibilityVersion);
                break;
            }
            case TBMCompatibilityCheckDispatchTouchByActorName:
            {
                Float compatibilityVersion = VersionChecker.getInstance().parseVersion("1.0");

                result = (tbmSdkVersion <= compatibilityVersion);
                break;
            }
        }
        return result;
    }


	public String resolveResource(String path,ResourceType type){
        return resolveResourceInLocation(path, type, TBMFacade.getInstance().getStorageLocation());
    }
	/**
	 * Retorna la ruta a un resource en una ubicación (storage, assets, resources o expansion files)
	 * @param fileName La ruta al resource
	 */
	public String resolveResourceInLocation(String fileName, ResourceType type, StorageLocation location){

		List<String> prefixes = null;
        // Fallback if no prefix finds a file. It uses the configured location, not the location
        // argument.
        String correctPath = resolvePath(fileName);
        
        switch (type) {
        case TBMFacadeResourceTypeImage:
        	prefixes = this.imagePaths;
			break;
		case TBMFacadeResourceTypeSound:
			prefixes = this.soundPaths;
			break;
		case TBMFacadeResourceTypeData:
			prefixes = this.dataPaths;
			break;
		default:
			break;
		}
        
        // Prefixes are tried in list order, and the first existing path that passes the filter is
        // returned. While a list is unset (null), the fallback path is returned.
        if (prefixes != null){
            for (String prefix : prefixes){
            	String candidatePath = this.resolvePathInLocation(fileName, prefix, location);
            	if (this.fileExists(candidatePath,location)) {
                    if(location == StorageLocation.In_assets){
                        // A null or empty filter accepts any prefix. Otherwise it is a substring
                        // test, so filter "books/img/" accepts prefix "img/".
                        if(assetFilter == null || assetFilter.equals("") || assetFilter.contains(prefix))
                            return candidatePath;
                    }else if(location == StorageLocation.In_external_storage) {
                        if (externalFilter == null || externalFilter.equals("") || externalFilter.contains(prefix))
                            return candidatePath;
                    }else {
                        return candidatePath;
                    }
				} else {
					// Only assets get a second try, without the asset root. In other locations a
					// missing file moves on to the next prefix.
					if (location == StorageLocation.In_assets) {
						// Se intenta sin la raiz de los assets
						candidatePath = this.buildPath(fileName, prefix, location, false);
						if (this.fileExists(candidatePath, location)) {
                            if(assetFilter == null || assetFilter.equals("") || assetFilter.contains(prefix))
                                return candidatePath;
						}else{
                            continue;
                        }
					}else {
                        continue;
                    }
				}
                // Existe pero no pasa el filtro: queda como ultima ruta encontrada
                correctPath = candidatePath;
            }
            
        }
			
        return correctPath;
	}

    /**
     * Informa si el archivo existe.
     * @param path La ruta completa al archivo
     * @param location La ubicacion del archivo (storage externo, assets, resources o expansion files)
     * @return Valor que determina si el archivo existe (true) o no lo hace (false)
     */
    public boolean fileExists(String path,StorageLocation location){
        // Assets are checked by opening a stream, external storage with File.exists, resources by
        // drawable id, and expansion files by lookup. A caught exception leaves the result false.
        boolean exists = false;

        // Una ruta nula se considera inexistente
        if(path != null){
            switch (location) {
                case In_assets:
                    InputStream istr = null;
                    try {
                        istr = TBMFacade.getInstance().getView().getContext().getAssets().open(path);
                        if (istr != null) {
                            exists = true;
                        }
                        istr.close();
                    } catch (Exception e) {
                        if(istr!=null){
                            try {
                                istr.close();
                            } catch (IOException e2) { e2.printStackTrace(); }
                        }
                    }


                    break;

                case In_external_storage:
                    File file = new File(path);
                    exists = (file.exists());
                    break;

                case In_resources:
                    Context context = TBMFacade.getInstance().getView().getContext().getApplicationContext();
                    // Only the part before the first dot is used as the drawable name. For
                    // example, "cover.png" looks up "cover", and an id of 0 means not found.
                    int id = context.getResources().getIdentifier(path.split("\\.")[0],"drawable", context.getPackageName());

                    if (id != 0) {
                        exists = true;
                    }
                	break;
                	
                case In_expansion_files:
                	try {
                      if(com.gi.expansionfileslibrary.core.ExpansionFilesManager.INSTANCE.findFile(TBMFacade.getInstance().getExpansionInfo(),path) != null) {
                          exists = true;
                      }
                	} catch (IOException e) {
                		e.printStackTrace();
                	}
                	break;
            }
        }

        return exists;
    }

    //Listas a las que se les agregan los prefijos, para ir mirando si existe o no en cada uno de los subdirectorios.
    private List<String> imagePaths;
    private List<String> soundPaths;
    private List<String> dataPaths;
    
    public void setResourcePaths (List<String> paths, ResourceType type){
    	// paths must not be null, since equals is called on it. The given list itself is stored.
    	switch (type) {
    	case TBMFacadeResourceTypeImage:
    		if (!paths.equals(this.imagePaths)){
    			this.imagePaths = paths;
    		}
    		break;
    	case TBMFacadeResourceTypeSound:
    		if (!paths.equals(this.soundPaths)){
    			this.soundPaths = paths;
    		}
    		break;
    	case TBMFacadeResourceTypeData:
    		if (!paths.equals(this.dataPaths)){
    			this.dataPaths = paths;
    		}
    		break;   	
    	}
    	
    }
    
    /**
     * Asegura que el path de un archivo tenga su extensión.
     * El nombre del archivo es ruta+nombre sin extension.
     * @param fileName Nombre del archivo (con ruta). Sin extensiones.
     * @param ext Extension sin punto inicial.
     * @return Nombre de archivo con extension (y ruta).
     * En caso de tener extensión devuelve el mismo path.
     */
    public String withExtension(String fileName,String ext){
    	String retVal = fileName;
    	// Adds the extension only when the name has no dot at all. For example, "img/cover" with
    	// "png" gives "img/cover.png".
    	if (fileName.split("\\.").length==1){
    		retVal+="."+ext;
    	}
    	return retVal;
    }
    
    public static void reset(){
        // Clears the static state as well. The next getInstance builds a fresh instance with
        // default roots and unset path lists.
        assetLoader = null;
        textureList = null;
        spriteList = null;
        instance = null;
    }
    
    /**
     * Recibe un path con extensión y devuelve el mismo con otra extensión.
     * @param fullFileName Nombre del archivo con ruta y extensión.
     * @param otherExt Nueva extensión a combinar con la ruta y nombre del archivo.
     * @return Nuevo nombre del archivo con ruta y nueva extensión.
     */
    public String replaceExtension(String fullFileName,String otherExt){
    	// The name must contain a dot, or substring throws on -1. Everything after the last dot is
    	// replaced, so "img/a.jpg" with "png" gives "img/a.png".
    	int lastDotPos = fullFileName.lastIndexOf(".");
    	String path = fullFileName.substring(0, lastDotPos);
    	return path+"."+otherExt;
    }

	public void setAssetRoot(String path, String prefix){
		// A null root becomes "". The filter is root plus prefix, so ("books/", "img/") gives
		// "books/img/".
		assetDir = path == null ? "" : path;
        assetFilter = assetDir + prefix;
	}

	public void setExternalRoot(String path, String prefix){
		// A null root restores the default ".TouchyBooks/" directory.
		externalDir = path == null ? ".TouchyBooks/" : path;
        externalFilter = externalDir + prefix;
	}

	private String externalPath(String additionalPath){

		  String extPath = "";

		  // Only read-write mounted storage gives a path. Read-only or missing storage is logged
		  // and returns "", so built external paths become relative.
		  String state = Environment.getExternalStorageState();

		  if (Environment.MEDIA_MOUNTED.equals(state)) {
			  
		      // Podemos leer y escribir en la tarjeta
			  extPath = Environment.getExternalStorageDirectory() + "/" + additionalPath;
		      
		  } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			  
			  // Solo podemos leer el external storage
			  Log.e(ResourceLocator.class.getSimpleName(), "Montado el external storage pero solo con modo lectura");
		   
		  } else {
			
		      // No existe la tarjeta o hay falla
			  Log.e(ResourceLocator.class.getSimpleName(), "No montado el external storage");
		  }
	        
	    return extPath;
	
	}

    public String getAssetFilter() {
        return assetFilter;
    }

    public String getExternalFilter() {
        return externalFilter;
    }

    public ReadMode getReadMode() {
        return readMode;
    }

    public void setReadMode(ReadMode readMode) {
        this.readMode = readMode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
