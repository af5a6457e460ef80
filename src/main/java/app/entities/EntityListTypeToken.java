package app.entities;

import java.util.ArrayList;

import m7.a_2;

/**
 * The subclass fixes ArrayList<EntityItem> as the type argument in its signature. The constructor
 * argument is ignored.
 */
class EntityListTypeToken extends a_2 < ArrayList < EntityItem >> {
    public EntityListTypeToken(EntityListResponse entityListResponse){
        super();
    }
}
