/* Stand-in for ActiveAndroid (not served by any registry): the models and serializers to use. */
package com.activeandroid;

import android.content.Context;

import com.activeandroid.serializer.TypeSerializer;

import java.util.ArrayList;
import java.util.List;

public class Configuration {

    final Context context;
    final List<Class<? extends Model>> modelClasses = new ArrayList<>();
    final List<TypeSerializer> typeSerializers = new ArrayList<>();

    private Configuration(Context context) {
        this.context = context;
    }

    public static class Builder {
        private final Configuration configuration;

        public Builder(Context context) {
            configuration = new Configuration(context.getApplicationContext());
        }

        public Builder addModelClass(Class<? extends Model> modelClass) {
            configuration.modelClasses.add(modelClass);
            return this;
        }

        public Builder addTypeSerializer(Class<? extends TypeSerializer> serializerClass) {
            try {
                configuration.typeSerializers.add(serializerClass.getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        /**
         * Returns only what was added here; ActiveAndroid's create also reads the database name
         * and version from the manifest's meta-data.
         */
        public Configuration create() {
            return configuration;
        }
    }
}
