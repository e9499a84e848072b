/*
 * Shows one row per parking name, with the name, its free spaces and its opening times, and sets
 * the free-space text to the parken.ttf font. Live values come from the ContentOrganizer held by
 * MainActivity and are looked up by the row's name each time a row is drawn.
 */
package velrorel.ulmapp.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import velrorel.ulmapp.MainActivity;
import velrorel.ulmapp.R;
import velrorel.ulmapp.data.ContentOrganizer;

public class ParkenListAdapter extends ArrayAdapter<String> {
    private LayoutInflater inflater = null;
    private final List< String > list;
    private ContentOrganizer content;
    private final Typeface font;

    public ParkenListAdapter( Context context, List<String> list) {
        super(context, R.layout.parken_list_item , list);
        this.list = list;
        this.content = MainActivity.getContentOrganizer();
        // Loaded once here and reused for every row rather than per getView call.
        this.font = Typeface.createFromAsset(context.getAssets(), "parken.ttf");
        inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call; convertView is not reused.
        View rowView = inflater.inflate(R.layout.parken_list_item, parent, false);
        TextView freeText = ((TextView) rowView.findViewById(R.id.free_text));
        freeText.setTypeface(font);
        ((TextView) rowView.findViewById(R.id.title_text)).setText(list.get(position));
        TextView openText = ((TextView) rowView.findViewById(R.id.time_text));

        // When no live data exists for this name, both texts show the "k.A." placeholder.
        if(content.getParkenLiveData( null, list.get(position)) == null){
            freeText.setText("k.A.");
            openText.setText("k.A. bis k.A.");
        }
        else {
            freeText.setText(content.getParkenLiveData( null, list.get(position)).freeCap);
            String von = content.getParkenLiveData( null, list.get(position)).timeOpen;
            String bis = content.getParkenLiveData( null, list.get(position)).timeClose;
            // Times appear as "<timeOpen> bis <timeClose>", for example "08:00 bis 22:00".
            openText.setText(von + " bis " + bis);
        }

        return rowView;
    }
}
