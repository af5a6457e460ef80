/*
 * Gives Gson the generic type ArrayList<EntityItem> so the entity JSON array parses into typed
 * items.
 */
package app.entities;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

class EntityListTypeToken extends TypeToken < ArrayList < EntityItem >> {
    public EntityListTypeToken(EntityListResponse entityListResponse){
        super();
    }
}
