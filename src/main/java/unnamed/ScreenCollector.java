/*
 * Reports the default display's size in pixels as the ScreenWidth and ScreenHeight strings.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class ScreenCollector implements DataCollector {
    public final Context context;

    public ScreenCollector(Context context) {
        this.context = context;
    }

    @Override
    public Map<String, String> collect() {

        Map<String, String> values = new HashMap<>();
        try{
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            // getSize gives the area usable by apps, which can leave out the system bars, so it
            // may be smaller than the physical panel.
            display.getSize(size);
            int width = size.x;
            int height = size.y;

            values.put("ScreenWidth", Integer.toString(width));
            values.put("ScreenHeight", Integer.toString(height));
        }
        catch(NullPointerException e){
            e.printStackTrace();
        }
        return values;
    }
}
