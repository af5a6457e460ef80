package com.zaldedor.fphiwidgetcore;

import helpers.IntentFactory;

import app.core.util.FragmentHelper;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Class for loading and managing widget resources.
 */
public class WidgetResourceManager
{		
	private ZipFile zipFile;	private Random random = new Random();
	private Document widgetDocument;	private Document stringsDocument;	private InputStream assetStream = null;    
	private HashMap<String,String> valueCache;
	private HashMap<String,ArrayList<HashMap<String, Object>>> elementsCache;
	private HashMap<String,String> stringsEntries;	private HashMap<String,Bitmap> imageCache;
	private HashMap<String,Typeface> fontCache;
	private HashMap<String,String> videoPathCache;
    private int screenDpi;    private int defaultDpi;
    private int[] availableDpis;
    private String assetName;	private String preferredLanguage;	private String currentLanguage;	private String localeName;	private String languageCode;	
	private Context context;
		/**
		 * Slots holding -1 (unused) are skipped. On a tie the earlier slot wins because the
		 * comparison is strict, e.g. 280 with {240, 320} gives 240. When no slot is filled, slot 0
		 * is returned as it stands.
		 */
		private int closestDpi(int dpi)
    {
        int minDpiIndex = 0;
        int minDpiDifference = Integer.MAX_VALUE;

        for (int i = 0; i < availableDpis.length; i++)
        {
            if (availableDpis[i] > 0)
            {
                int difference = Math.abs(dpi - availableDpis[i]);
                if (difference < minDpiDifference)
                {
                    minDpiIndex = i;
                    minDpiDifference = difference;
                }
            }
        }

        return availableDpis[minDpiIndex];
    }

    private int randomInt(int min, int max)
    {
        // Both bounds are inclusive, e.g. (0, 2) gives 0, 1 or 2. max must not be below min.
        return random.nextInt(max - min + 1) + min;
    }
    
    private int findResourceDpi(String name)
    {
        //Try to find file with exactly the phone resolution
    	String entryFullName = FragmentHelper.newBuilder("resources/").append(screenDpi).append("dpi/").append(name).toString();
        ZipEntry entry = zipFile.getEntry(entryFullName);
        if (entry != null)
        {
            return screenDpi;
        }

        //Find the closest available DPI containing the file
        int minDpiDifference = Integer.MAX_VALUE;
        int minDpiIndex = -1;

        //Reverse find from the end of the list
        for (int i = availableDpis.length - 1; i >= 0; i--)
        {
            int dpiCandidate = availableDpis[i];
            if (dpiCandidate >= 0)
            {
                entryFullName = "resources/" + dpiCandidate + "dpi/" + name;
                entry = zipFile.getEntry(entryFullName);
                if (entry != null)
                {
                    if (Math.abs(dpiCandidate - screenDpi) < minDpiDifference)
                    {
                        minDpiDifference = Math.abs(dpiCandidate - screenDpi);
                        minDpiIndex = i;
                    }
                }
            }
        }

        if (minDpiIndex == -1)
        {
            Log.e("ResourceManager", "No available DPI for resource '" + name + "'");
            // No folder holds the file, so the caller builds a path under screenDpi that has no
            // entry. getEntry then returns null and getInputStream throws, which getResourceImage
            // catches and turns into a null bitmap.
            return screenDpi;
        }
        else
        {
            return availableDpis[minDpiIndex];
        }
    }
    
	private String buildPath(String page, String element, String attribute)
    {
        return page + "/" + element + "/" + attribute;	}

	private static void closeQuietly(Closeable c)
    {
        if (c != null)
        {
            try
            {
                c.close();
            }
            catch (IOException ex)
            {
            }
        }
    }
    
	/**
	 * Values from both documents share this one cache, keyed by path alone, and only
	 * readWidgetXMLinDOM clears it. A path read from the widget document and the same path read
	 * from the strings document return the same cached value, and values cached before
	 * readLocalizedStringsInDOM keep being returned afterwards. Missing values are cached as null,
	 * so containsKey stops a failed lookup from being repeated.
	 */
	private String lookupValue(Document doc, String path)
    {
        if (valueCache.containsKey(path))
        {
            return valueCache.get(path);
        }
        else
        {
            String value = readValue(doc, path);
            valueCache.put(path, value);
            return value;
        }
    }
	
	private void loadResources()
    {
		System.nanoTime();

        //Cargamos el asset
        try
        {
            AssetManager am = context.getAssets();
            // This stream only marks the asset as present for isInitialized. The resources
            // themselves are read from zipFile, which the constructor opened.
            assetStream = am.open(assetName);
        }
        catch (IOException ex)
        {
        	ex.printStackTrace();
            Toast.makeText(context, FragmentHelper.newBuilder("File '").append(assetName).append("' not found.").toString(), Toast.LENGTH_LONG).show();
        }

        //Cargamos el widget
        try
        {
        	// widget.xml is parsed before the entry scan, so widgetDocument is available even if
        	// the scan below throws.
        	parseWidget(zipFile.getInputStream(zipFile.getEntry("widget.xml")));
        }
        catch (IOException ex)
        {
        	ex.printStackTrace();
        }
        
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        int i = 0;
        while (entries.hasMoreElements())
        {
            ZipEntry entry = entries.nextElement();
            String entryName = entry.getName();
            if(!entryName.contains("__MACOSX")){
	            // Directory entries such as "resources/320dpi/" are stripped of "resources", "dpi"
	            // and "/" to leave "320". availableDpis has 20 slots, so the zip may hold at most
	            // 20 DPI folders, and they are stored in zip order.
	            if (entryName.startsWith("resources/") && entryName.endsWith("dpi/"))
	            {
	                String to_find = "resources";
	                String replacement = "";
	                entryName = entryName.replace(to_find, replacement);
	                to_find = "dpi";
	                replacement = "";
	                entryName = entryName.replace(to_find, replacement);
	                to_find = "/";
	                replacement = "";
	                entryName = entryName.replace(to_find, replacement);
	                availableDpis[i] = Integer.parseInt(entryName);
	                i++;
	            }
	            // Strings file names become language keys, e.g. "strings/strings.es_ES.xml" gives
	            // ".es_ES.xml", then ".es_ES.", then "es_ES". A plain "strings/strings.xml" also
	            // matches and gives the empty key, which is the key the language selection falls
	            // back to.
	            if (entryName.startsWith("strings/strings.") && entryName.endsWith(".xml"))
	            {
	                String entryKey = entryName;
	                String to_find = "strings/strings";
	                String replacement = "";
	                entryKey = entryKey.replace(to_find, replacement);
	                to_find = "xml";
	                replacement = "";
	                entryKey = entryKey.replace(to_find, replacement);
	                to_find = ".";
	                replacement = "";
	                entryKey = entryKey.replace(to_find, replacement);
	                stringsEntries.put(entryKey, entryName);
	            }
            }
        }

        //Asignamos despues de haber cargado todos los nombres
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int realDpi = metrics.densityDpi;
        int startDpi = closestDpi(realDpi);
        int upperDpi = closestDpiAtLeast(realDpi);
        // Every filled slot is positive, so the distance from 0 is smallest for the lowest DPI.
        // That makes defaultDpi the lowest available folder, e.g. 120 out of {120, 240, 320}.
        int minDpi = closestDpi(0);

        // The larger of the nearest DPI and the nearest DPI not below the device wins, so
        // resources get scaled down rather than up. With folders 160 and 320 on a 200dpi device,
        // the nearest is 160 and the nearest at least 200 is 320, so screenDpi becomes 320.
        screenDpi = (startDpi > upperDpi ? startDpi : upperDpi);
        defaultDpi = minDpi;


        //Cargar las strings correspondientes
        String language = "";
        if (preferredLanguage == null || preferredLanguage.equals(""))
        {
            if (stringsEntries.containsKey(localeName))
            {
                language = localeName;
            }
            else if (stringsEntries.containsKey(languageCode))
            {
                language = languageCode;
            }
        }
        else
        {
            //Es un idioma forzado
            if (stringsEntries.containsKey(preferredLanguage))
            {
                language = preferredLanguage;
            }
        }

        // A preferred language that is missing from the zip is not replaced by the system locale;
        // it falls back directly to the empty key of the plain strings file.
        String stringsPath = stringsEntries.get(language);
        currentLanguage = language;

        try
        {
        	parseStrings(zipFile.getInputStream(zipFile.getEntry(stringsPath)));
        }
        catch (IOException ex)
        {
        	ex.printStackTrace();
        }
    }
	
	private void parseStrings(InputStream is)
    {
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        try
        {
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            // On any parse error the previous document is kept, which is still null on the first
            // load.
            stringsDocument = docBuilder.parse(new InputSource(new InputStreamReader(is, "UTF-8")));
        }
        catch (ParserConfigurationException e)
        {
        	e.printStackTrace();
        }
        catch (SAXException e)
        {
        	e.printStackTrace();
        }
        catch (IOException e)
        {
        	e.printStackTrace();
        }
    }
	
	private float getDensityScale(int dpi)
    {
        //Ratio between the screen DPI and the resource DPI rounded down to a multiple of 20
        int realHDPI = (dpi / 20) * 20;
        int screenLogicalDpi = context.getResources().getDisplayMetrics().densityDpi;
        // E.g. a 320dpi folder on a 480dpi screen gives 1.5, and a 213dpi folder counts as 200.
        return ((float)screenLogicalDpi / realHDPI);
    }
	
	private String getLocalizedValue(String path)
    {
        if (path == null)
        {
            return null;
        }
        else if (path.equals(""))
        {
            return "";
        }
        else
        {
            //Enrutado alternativo
            String alternativePath = IntentFactory.concat(path, "_alt");
            return lookupValue(stringsDocument, alternativePath);
        }
    }
	
	/**
	 * Same search as closestDpi, but only folders at or above dpi count. When there is none, slot
	 * 0 is returned, which the max() in loadResources then discards in favour of the nearest
	 * folder.
	 */
	private int closestDpiAtLeast(int dpi)
    {
        int minDpiIndex = 0;
        int minDpiDifference = Integer.MAX_VALUE;

        for (int i = 0; i < availableDpis.length; i++)
        {
            if (availableDpis[i] > 0 && availableDpis[i] >= dpi)
            {
                int difference = Math.abs(dpi - availableDpis[i]);
                if (difference < minDpiDifference)
                {
                    minDpiIndex = i;
                    minDpiDifference = difference;
                }
            }
        }

        return availableDpis[minDpiIndex];
    }
	
	private String readValue(Document doc, String path)
    {
        // Paths have the form "page/element/attribute". "config//version" splits into ["config",
        // "", "version"], because split keeps the empty middle token, so tokens[2] is the
        // attribute name.
        String[] tokens = path.split("/");

        if (tokens[0].equals("config"))
        {
            //Leemos el nodo raiz
            Node fphWidgetConf = doc.getElementsByTagName("zaldedor-widget-conf").item(0);
            // For config paths the element token is ignored, and the attribute is read from the
            // root zaldedor-widget-conf element.
            Node node = fphWidgetConf.getAttributes().getNamedItem(tokens[2]);
            if (node == null)
            {
                return null;
            }
            else
            {
                return node.getNodeValue();
            }
        }
        else
        {
            Node node = doc.getElementById(tokens[0]);
            if (node == null)
            {
            	Log.e("ResourceManager", "Error in path '" + path + "'");
                return null;
            }
            else
            {
                if (tokens.length == 1)
                {
                    // A single-token path, as used by translate, returns the element's whole text
                    // content.
                    return node.getTextContent();
                }
                else
                {
                    //Leemos un nodo contenido en el elemento
                    Node currentNode = node.getFirstChild();
                    while (currentNode != null)
                    {
                        if (currentNode.hasAttributes())
                        {
                            // Every child that has attributes must carry an "id". Only direct
                            // children are searched, and the first matching id wins.
                            String id = currentNode.getAttributes().getNamedItem("id").getNodeValue();
                            if (id.equals(tokens[1]))
                            {
                                String attributeValue = null;

                                NamedNodeMap attributes = currentNode.getAttributes();
                                if (attributes != null)
                                {
                                    Node idNode = attributes.getNamedItem(tokens[2]);
                                    if (idNode != null)
                                    {
                                        attributeValue = idNode.getNodeValue();
                                    }
                                }

                                return attributeValue;
                            }
                        }

                        currentNode = currentNode.getNextSibling();
                    }

                    return null;
                }

            }
        }
    }
	
	private ZipFile openZipFromAssets(String assetName){
		 ZipFile zip = null;
		 File output = new File(context.getCacheDir() + "/zaldedor-widget-" + assetName);
		 try {
	         InputStream is = context.getAssets().open(assetName);
	         byte[] buffer = new byte[1024 * 128];
	         int readBytes;
	         FileOutputStream fos = new FileOutputStream(output);
	         while ((readBytes = is.read(buffer)) > 0)
	         {
	             fos.write(buffer, 0, readBytes);
	         }
	         is.close();

	         fos.close();
	     } catch (Exception e) { 
	    	 // A failed copy aborts the constructor, while a failed open only returns a null
	    	 // zipFile.
	    	 throw new RuntimeException(e); 
	     }
		 
		try {	         
			zip = new ZipFile(output);
	        // The open ZipFile keeps its own handle to the copied file, so deleting it here leaves
	        // the archive readable and leaves no copy behind in the cache directory.
	        output.delete();
	    } catch (Exception e) {
	         e.printStackTrace();
	    }		
		return zip;
	}
	
    private void parseWidget(InputStream is)
    {
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        try
        {
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            widgetDocument = docBuilder.parse(new InputSource(new InputStreamReader(is, "UTF-8")));
        }
        catch (ParserConfigurationException e)
        {
        	e.printStackTrace();
        }
        catch (SAXException e)
        {
        	e.printStackTrace();
        }
        catch (IOException e)
        {
        	e.printStackTrace();
        }
    }
	    
	/**
     * Closes the resource zip file.
     */
    public void cleanup()
    {
        //Liberamos zip abierto
        try
        {
            // Close errors are ignored. Any later image, font or video lookup needs zipFile and
            // must not follow this call.
            zipFile.close();
        }
        catch (IOException ex)
        {
        }

        zipFile = null;
        closeQuietly(assetStream);
    }
    
    /**
     * Returns the node's associated alignment.
     *
     * @param page Node's page. It must be a screen or view name from the "screens" XML node.
     * @param element Node's id.
     * @param attribute Node's attribute name to read.
     * @return Alignment value.
     */
    public int getAlign(String page, String element, String attribute)
    {
        String value = lookupValue(widgetDocument, buildPath(page, element, attribute));
        // A missing attribute gives null, and switching on a null String throws, so the attribute
        // must exist. Matching is case-sensitive, and anything other than LEFT or RIGHT gives
        // CENTER.
        switch (value)
        {
            case "LEFT":
                return Gravity.LEFT;
            case "RIGHT":
                return Gravity.RIGHT;
            default:
            	return Gravity.CENTER;
        }

       
    }
    
    /**
     * Returns a list of elements for the specified container (e.g. a view).
     *
     * @param elementId Container's id.
     * @return List of elements. Each item is a map containing the element's "type" property (the node name), its "id" property and, if present, its "mode" property.
     */
    public List<HashMap<String, Object>> getElements(String elementId)
    {
        System.nanoTime();

        if (elementsCache.containsKey(elementId))
        {
            // The cached list itself is returned, so a caller that modifies it changes what later
            // callers get.
            return elementsCache.get(elementId);
        }
        else
        {
            ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
            Node parentNode = widgetDocument.getElementById(elementId);
            // elementId must exist in the widget document and every element child must have an
            // "id", or this throws.
            for (int i = 0; i < parentNode.getChildNodes().getLength(); i++)
            {
                Node childNode = parentNode.getChildNodes().item(i);
                if (childNode.getNodeType() == Node.ELEMENT_NODE)
                {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("type", childNode.getNodeName());
                    map.put("id", childNode.getAttributes().getNamedItem("id").getNodeValue());
                    if (childNode.getAttributes().getNamedItem("mode") != null)
                    {
                        map.put("mode", childNode.getAttributes().getNamedItem("mode").getNodeValue());
                    }
                    list.add(map);
                }
            }
            
            elementsCache.put(elementId, list);
            return list;
        }
    }
    
    /**
     * Gets a float attribute's value.
     *
     * @param page Node's page. It must be a screen or view name from the "screens" XML node.
     * @param element Node's id.
     * @param attribute Node's attribute name to read.
     * @return Float attribute's value.
     */
    public float getFloat(String page, String element, String attribute)
    {
        String value = lookupValue(widgetDocument, buildPath(page, element, attribute));
        // Float.parseFloat throws on a missing attribute, so use getFloatOrDefault when the
        // attribute is optional.
        return Float.parseFloat(value);
    }
    
    /**
     * Gets a float attribute's value or a default value if it does not exist.
     *
     * @param page Node's page. It must be a screen or view name from the "screens" XML node.
     * @param element Node's id.
     * @param attribute Node's attribute name to read.
     * @param defaultValue Attribute's default value to return in case it does not exist.
     * @return Float attribute's value.
     */
    public float getFloatOrDefault(String page, String element, String attribute, float defaultValue)
    {
        String value = lookupValue(widgetDocument, buildPath(page, element, attribute));
        if (value == null)
        {
            return defaultValue;
        }
        else
        {
            return Float.parseFloat(value);
        }
    }
    
    /**
     * Gets a static font resource.
     *
     * @param name File name relative to the resources/&lt;dpi&gt;dpi/ path. E.g. "file.ext".
     * @return Static font. Null if the file does not exist.
     */
    public Typeface getFont(String name)
    {
        if (name == null || name.equals(""))
        {
            return null;
        }
        else
        {
            // Fonts always come from the lowest DPI folder, so the key uses defaultDpi. A null
            // font from a failed load is cached and not retried.
            String fullName = FragmentHelper.newBuilder("resources/").append(defaultDpi).append("dpi/").append(name).toString();
            if (fontCache.containsKey(fullName))
            {
                return fontCache.get(fullName);
            }
            else
            {
                Typeface font = getResourceFont(name);
                fontCache.put(fullName, font);

                Log.v("ResourceManager","File '" + fullName + "' loaded");
                return font;
            }
        }
    }
    
    /**
     * Gets a static image resource.
     *
     * @param name File name relative to the resources/&lt;dpi&gt;dpi/ path. E.g. "file.ext".
     * @return Static image. Null if the file does not exist.
     */
    public Bitmap getImage(String name)
    {
        return getImage(name, true, true);
    }
    
    /**
     * Gets a static image resource.
     *
     * @param name File name relative to the resources/&lt;dpi&gt;dpi/ path. E.g. "file.ext".
     * @param scaled A field specifying whether the image is scaled to the screen resolution. When it's true, the image is scaled using the screen resolution. When it's false, the image has the same size as the asset file.
     * @return Static image. Null if the file does not exist.
     */
    public Bitmap getImage(String name, boolean scaled)
    {
        return getImage(name, scaled, true);
    }
    
    /**
     * Gets a static image resource.
     *
     * @param name File name relative to the resources/&lt;dpi&gt;dpi/ path. E.g. "file.ext".
     * @param scaled A field specifying whether the image is scaled to the screen resolution. When it's true, the image is scaled using the screen resolution. When it's false, the image has the same size as the asset file.
     * @param useCache A field specifying whether the image is stored in the cache. If true, the image is stored in the cache the first time it's loaded, ensuring future calls will be faster. If false, the image will be loaded again from the asset file every time.
     * @return Static image. Null if the file does not exist.
     */
    public Bitmap getImage(String name, boolean scaled, boolean useCache)
    {
        if (name == null || name.equals(""))
        {
            return null;
        }
        else
        {
            // The cache key always uses screenDpi, even when findResourceDpi loads the file from
            // another folder. Unscaled images are cached under their own key, apart from scaled
            // ones. A null result from a failed load is cached as well.
            String fullName = FragmentHelper.newBuilder("resources/").append(screenDpi).append("dpi/").append(name).append(scaled ? "" : "#unscaled").toString();
            if (imageCache.containsKey(fullName))
            {
                return imageCache.get(fullName);
            }
            else
            {
                Bitmap bitmap = getResourceImage(name, scaled);
                // With useCache false the bitmap is only kept out of the cache; a copy already
                // cached by an earlier call is still returned above.
                if (useCache)
                {
                    imageCache.put(fullName, bitmap);
                }
                return bitmap;
            }
        }
    }
    
    /**
     * Returns the language of the loaded strings, chosen from the preferred language or the system's language.
     *
     * @return Language code. It can be the language with its country code or only the language prefix (e.g. "es", "es_ES", etc.). Empty if no matching strings file was found.
     */
    public String getLanguage()
    {
        return currentLanguage;
    }
    
    /**
     * Gets the type of node to choose the rest of the properties the XML must contain.
     *
     * @param page Node's page. It must be a screen or view name from the "screens" XML node.
     * @param element Node's id, it must be contained under the specified page node.
     * @return Node's content type.
     */
    public String getNodeType(String page, String element)
    {
    	return lookupValue(widgetDocument, buildPath(page, element, "content_type"));
    }
    
    /**
     * Gets a static font resource by specifying the file name.
     *
     * @param fileName File name relative to the resources/&lt;dpi&gt;dpi/ path. E.g. "file.ext".
     * @return Static font. Null if the file does not exist.
     */
    public Typeface getResourceFont(String fileName)
    {
        System.nanoTime();

        //Look for candidates in the zip
        String entryFullName = "resources/" + defaultDpi + "dpi/" + fileName;
        InputStream is;
        try
        {
            is = zipFile.getInputStream(zipFile.getEntry(entryFullName));
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
            return null;
        }

        if (is == null)
        {
        	Log.e("ResourceManager", "File '" + entryFullName + "' not found");
            return null;
        }
        else
        {
            // Typeface.createFromFile needs a file path, hence the copy. Fonts and videos share
            // the "tmp-" name prefix, so a font and a video with the same file name overwrite each
            // other's copy.
            String cachePath = context.getCacheDir() + "/tmp-" + fileName;
            BufferedOutputStream bos = null;
            try
            {
                byte[] buf = new byte[1024 * 128];
                int readBytes;
                bos = new BufferedOutputStream(new FileOutputStream(cachePath));
                while ((readBytes = is.read(buf, 0, buf.length)) > 0)
                {
                    bos.write(buf, 0, readBytes);
                }
                bos.close();
                is.close();

                return Typeface.createFromFile(cachePath);
            }
            catch (IOException ex)
            {
            	ex.printStackTrace();
                closeQuietly(bos);
                closeQuietly(is);
                return null;
            }
        }
    }
    
    /**
     * Gets a resource's ID.
     *
     * @param page Node's page. It must be a screen or view name from the "screens" XML node.
     * @param element Node's id.
     * @param attribute Node's attribute name to read.
     * @return Resource's ID.
     */
    public String getResourceId(String page, String element, String attribute)
    {
        return lookupValue(widgetDocument, buildPath(page, element, attribute));
    }
    
    /**
     * Gets a static image resource by specifying the file name.
     *
     * @param fileName File name relative to the resources/&lt;dpi&gt;dpi/ path. E.g. "file.ext".
     * @param scaled A field specifying whether the image is scaled to the screen resolution. When it's true, the image is scaled using the screen resolution. When it's false, the image has the same size as the asset file.
     * @return Static image. Null if the file does not exist.
     */
    public Bitmap getResourceImage(String fileName, boolean scaled)
    {
        System.nanoTime();

        int dpi = findResourceDpi(fileName);
        String entryFullName = "resources/" + dpi + "dpi/" + fileName;
        InputStream is;
        try
        {
            is = zipFile.getInputStream(zipFile.getEntry(entryFullName));
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
            return null;
        }

        if (is == null)
        {
        	Log.e("ResourceManager", "File '" + entryFullName + "' not found");
            return null;
        }
        else
        {
        	Bitmap bitmap = BitmapFactory.decodeStream(is);
            closeQuietly(is);
            if (bitmap == null)
            {
            	Log.e("ResourceManager", "Error decoding '" + entryFullName + "' file");
                return null;
            }
            else
            {
                if (scaled) //Do we want to adapt to the target DPI?
                {
                    float scale = getDensityScale(dpi);

                    // E.g. a 100x50 image from the 320dpi folder on a 480dpi screen has a scale of
                    // 1.5 and becomes 150x75. Fractions are truncated by the int cast.
                    int targetWidth = (int)(bitmap.getWidth() * scale);
                    int targetHeight = (int)(bitmap.getHeight() * scale);
                    
                    if (bitmap.getWidth() != targetWidth || bitmap.getHeight() != targetHeight)
                    {
                        bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
                    }
                }

                Log.v("ResourceManager","File '" + entryFullName + "' loaded");
                return bitmap;
            }
        }
    }
	
    /**
     * Gets the video path by specifying the file name.
     *
     * @param fileName File name relative to the resources/&lt;dpi&gt;dpi/ path. E.g. "file.ext".
     * @return Path of the extracted video file. Empty if the file does not exist or cannot be extracted.
     */
    public String getResourceVideoPath(String fileName)
    {
        System.nanoTime();

        //Look for candidates in the zip
        String entryFullName = "resources/" + defaultDpi + "dpi/" + fileName;
        InputStream is;
        try
        {
            is = zipFile.getInputStream(zipFile.getEntry(entryFullName));
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
            return "";
        }

        if (is == null)
        {
            Log.e("ResourceManager", "File '" + fileName + "' not found");
            return "";
        }
        else
        {
            String cachePath = context.getCacheDir() + IntentFactory.concat("/tmp-", fileName);
            BufferedOutputStream bos = null;
            try
            {
                byte[] buf = new byte[1024 * 128];
                int readBytes;
                bos = new BufferedOutputStream(new FileOutputStream(cachePath));
                while ((readBytes = is.read(buf, 0, buf.length)) > 0)
                {
                    bos.write(buf, 0, readBytes);
                }
                bos.close();
                is.close();

                return cachePath;
            }
            catch (IOException ex)
            {
            	ex.printStackTrace();
                closeQuietly(bos);
                closeQuietly(is);
                return "";
            }
        }
    }
    
    /**
     * Gets a color custom setup attribute's value.
     *
     * @param page Node's page. It must be a screen or view name from the "screens" XML node.
     * @param element Node's id.
     * @param attribute Node's attribute name to read.
     * @return Color attribute's value.
     */
    public int getSetupColor(String page, String element, String attribute)
    {
        String value = lookupValue(widgetDocument, buildPath(page, element, attribute));
        // A missing value or one of the wrong length gives magenta instead of an exception. A
        // value of the right length that is not hex still reaches Color.parseColor, which throws
        // IllegalArgumentException.
        if (value == null || (value.length() != 7 && value.length() != 9))
        {
            return Color.MAGENTA;
        }
        else
        {
            // A 9-char value carries the alpha in its last two chars; move it to the front as Color.parseColor expects
            String colorized = (value.length() > 7 ? IntentFactory.builderOf('#').append(value.substring(7, 9)).append(value.substring(1, 7)).toString() : value);
            return Color.parseColor(colorized);
        }
    }

    /**
     * Gets a string attribute's value.
     *
     * @param page Node's page. It must be a screen or view name from the "screens" XML node.
     * @param element Node's id.
     * @param attribute Node's attribute name to read.
     * @return String attribute's value.
     */
    public String getString(String page, String element, String attribute)
    {
        return lookupValue(widgetDocument, buildPath(page, element, attribute));
    }
 
    /**
     * Gets a text node's ID.
     *
     * @param page Node's page. It must be a screen or view name from the "screens" XML node.
     * @param element Node's id.
     * @param attribute Node's attribute name to read.
     * @return Text resource's ID.
     */
    public String getTextId(String page, String element, String attribute)
    {
        return lookupValue(widgetDocument, buildPath(page, element, attribute));
    }
    
    /**
     * Gets the widget version as a number (e.g. "1" for version 0.1, "123" for version 1.23).
     *
     * @return Widget version.
     */
    public int getVersion()
    {
        // The version attribute must exist, because a null value fails on split.
        String version = lookupValue(widgetDocument, buildPath("config", "", "version"));
        String[] tokens = version.split("\\.");
        if (tokens.length != 2)
        {
            Log.e("ResourceManager", "Error in version number");
            return 100;
        }
        else
        {
            // "1.23" gives 123 and "0.1" gives 1. "1.5" gives 105, not 150, because the minor part
            // is read as a plain integer. Anything without exactly one dot, such as "1.2.3", gives
            // 100.
            return Integer.parseInt(tokens[0]) * 100 + Integer.parseInt(tokens[1]);
        }
    }
    
    /**
     * Gets a video path using the video property from the XML.
     *
     * @param property XML property's value for the video attribute.
     * @return Video file path.
     */
    public String getVideoPath(String property)
    {
        if (property == null || property.equals(""))
        {
            return "";
        }
        else
        {
            String videoName = property;
            String[] tokens = videoName.split(",");
            if (tokens.length >= 2)
            {
                // A comma-separated list picks one entry at random on every call. For "a.mp4,
                // b.mp4" the index is 0 or 1, trimmed to "b.mp4". Each chosen name is extracted
                // once and cached under its own key.
                videoName = tokens[randomInt(0, tokens.length - 1)].trim();
            }

            String fullName = FragmentHelper.newBuilder("resources/").append(defaultDpi).append("dpi/").append(videoName).toString();
            if (videoPathCache.containsKey(fullName))
            {
                return videoPathCache.get(fullName);
            }
            else
            {
                String path = getResourceVideoPath(videoName);
                videoPathCache.put(fullName, path);

                Log.v("ResourceManager","File '" + fullName + "' loaded");
                return path;
            }
        }
    }
    
    /**
     * Inspects if a node has an attribute.
     *
     * @param page Node's page. It must be a screen or view name from the "screens" XML node.
     * @param element Node's id.
     * @param attribute Node's attribute name to inspect.
     * @return If the node exists, this method returns true. Otherwise it returns false.
     */
    public boolean isAttribute(String page, String element, String attribute)
    {
        String value = lookupValue(widgetDocument, buildPath(page, element, attribute));
        return (value != null);
    }
	
    /**
     * Returns true in case the InputStream of the resources is correctly inizialized.
     *
     * @return True if the ResourceManager object is correctly inizialised.
     */
    public boolean isInitialized()
    {
        // True once the asset could be opened, even if parsing widget.xml or the strings file
        // failed.
        return assetStream != null;
    }
    
    /**
     * Reads the string resources XML.
     *
     * @param rawXml Raw XML data of the string resources to load.
     */
    public void readLocalizedStringsInDOM(String rawXml)
    {
    	// Replaces stringsDocument but keeps every value already cached by lookupValue.
    	parseStrings(new ByteArrayInputStream(rawXml.getBytes(Charset.forName("UTF-8"))));
    }
    
    /**
     * Reads the widget setup XML.
     *
     * @param rawXml Raw XML data to load.
     */
    public void readWidgetXMLinDOM(String rawXml)
    {
    	valueCache.clear();
    	elementsCache.clear();
    	parseWidget(new ByteArrayInputStream(rawXml.getBytes(Charset.forName("UTF-8"))));
    }
    
    /**
     * Gets the localized string matching the specified path.
     *
     * @param path Node path in the localized strings file.
     * @return Localized string.
     */
    public String translate(String path)
    {
        return translate(path, false);
    }
    
    /**
     * Gets the localized string matching the specified path.
     *
     * @param path Node path in the localized strings file.
     * @param forFallback Property to search for alternative routing.
     * @return Localized string.
     */
    public String translate(String path, boolean forFallback)
    {
        //Look for the alternative path
        if (forFallback)
        {
            // A null result means there is no "_alt" entry, so the normal path is tried. An empty
            // "_alt" value is not null and is returned as is.
            String fallbackName = getLocalizedValue(path);
            if (fallbackName != null)
            {
                return fallbackName;
            }
        }

        if (path == null)
        {
            return null;
        }
        else if (path.equals(""))
        {
            return path;
        }
        else
        {
            String translation = lookupValue(stringsDocument, path);
            if (translation == null || translation.equals(""))
            {
                if (forFallback)
                {
                    return "";
                }
                else
                {
                    // Outside fallback mode a missing or empty translation returns the path
                    // itself, so the key stays visible in place of the text.
                    return path;
                }
            }
            else
            {
                return translation;
            }
        }
    }
    
    /**
     * 
     * @param assetName Zip file name in the assets.
     */
    public WidgetResourceManager(String assetName, String preferredLanguage, Context context){
    	this.context = context;
    	this.assetName = assetName;
    	zipFile = openZipFromAssets(this.assetName);
    	
    	// The locale is captured once here, so a later change of the system language has no effect
    	// on this instance.
    	Locale current = Locale.getDefault();
        localeName = current.toString();
        languageCode = current.getLanguage();
        
        this.preferredLanguage = preferredLanguage;
        
        valueCache = new HashMap<String,String>(1024);
        elementsCache = new HashMap<String, ArrayList<HashMap<String, Object>>>(64);
        
        stringsEntries = new HashMap<String,String>();
        
        imageCache = new HashMap<String,Bitmap>();
        fontCache = new HashMap<String,Typeface>();
        videoPathCache = new HashMap<String,String>();
        availableDpis = new int[20];
        
        // -1 marks an unused slot, which closestDpi and findResourceDpi skip.
        for (int i = 0; i < availableDpis.length; i++){
        	availableDpis[i] = -1;
        }
        
    	// Init the internal state here
		loadResources();
    }
}
