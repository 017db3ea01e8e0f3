/*
 * Parses server responses for the car picker into model objects. Each method reads one array from
 * the top-level object: list for brands and models, awat for header brands. It maps id, title and,
 * for brands, thumb into the new objects. Any parse failure is printed, and the items gathered
 * before it are returned. A bad response therefore gives a partial or empty list, never null.
 */
package cn.dalmevo.reader.Uqur.Car;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    public static ArrayList<CarBrandsEntity> getCarBrandsList(String json){
        ArrayList<CarBrandsEntity> list = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray jlist = jsonObj.getJSONArray("list");
            for(int i=0;i<jlist.length();i++){
                JSONObject obj = jlist.getJSONObject(i);
                CarBrand car = new CarBrand();
                car.setId(obj.getString("id"));
                car.setName(obj.getString("title"));
                car.setLogoUrl(obj.getString("thumb"));
                // The letter field goes to the entity together with the brand, and the indexed
                // list sections rows by it.
                CarBrandsEntity carEntity = new CarBrandsEntity(obj.getString("letter"), car);
                list.add(carEntity);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return list;
    }

    public static ArrayList<Cars> getCarTipList(String json){
        ArrayList<Cars> list = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray jlist = jsonObj.getJSONArray("list");
            for(int i=0;i<jlist.length();i++){
                JSONObject obj = jlist.getJSONObject(i);
                Cars cars = new Cars();
                cars.setId(obj.getString("id"));
                // Models carry only an id and a name; thumb is not read.
                cars.setName(obj.getString("title"));
                list.add(cars);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return list;
    }

    public static ArrayList<CarBrand> getCarHeaderList(String json){
        ArrayList<CarBrand> list = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(json);
            // Header brands come from the awat array of the same response that getCarBrandsList
            // reads its list from.
            JSONArray jlist = jsonObj.getJSONArray("awat");
            for(int i=0;i<jlist.length();i++){
                JSONObject obj = jlist.getJSONObject(i);
                CarBrand car = new CarBrand();
                car.setId(obj.getString("id"));
                car.setName(obj.getString("title"));
                car.setLogoUrl(obj.getString("thumb"));
                list.add(car);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return list;
    }

}
