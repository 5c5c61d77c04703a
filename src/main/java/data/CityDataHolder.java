package data;

import com.renralio.voicebook.entity.CityEntity;

import java.util.List;

/**
 * The cities of the interpreter reservation, handed from the reservation screen to its city picker.
 */
public class CityDataHolder {
    public static List<CityEntity> cities;
}
