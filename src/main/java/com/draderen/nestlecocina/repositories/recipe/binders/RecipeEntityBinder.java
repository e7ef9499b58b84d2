/*
 * Converts recipe documents between three shapes: cloud entities, stored database rows and the
 * app's own entities. Cloud data enters through fromCloudDocument or fromCloudDayDocument. Each
 * reads the vote figures of any stored copy, deletes that copy, asks the DatabaseAPI for a new
 * row, and has bindCloudData copy the fields and save it. fromDatabaseDocument later turns a
 * stored row into a Recipe, VideoRecipe or VideoTrick, asks the api whether it is a favorite, and
 * uses splitTitle and splitIngredient to reshape the title and ingredient text. Every method is
 * static, and the DatabaseAPI passed in is the only state they share.
 */
package com.draderen.nestlecocina.repositories.recipe.binders;

import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.entities.recipe.RecipeIngredient;
import com.draderen.nestlecocina.applogic.entities.recipe.VideoRecipe;
import com.draderen.nestlecocina.applogic.entities.recipe.VideoTrick;
import com.draderen.nestlecocina.repositories.recipe.cloud.entities.CloudDocument;
import com.draderen.nestlecocina.repositories.recipe.cloud.entities.CloudFile;
import com.draderen.nestlecocina.repositories.recipe.cloud.entities.CloudIngredient;
import com.draderen.nestlecocina.repositories.recipe.cloud.entities.CloudRecipe;
import com.draderen.nestlecocina.repositories.recipe.cloud.entities.CloudVideo;
import com.draderen.nestlecocina.repositories.recipe.cloud.entities.DocumentType;
import com.draderen.nestlecocina.repositories.recipe.persistency.DatabaseAPI;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseDayDocument;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseDocument;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseFile;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseIngredient;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseVideo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecipeEntityBinder {
    /**
     * The result type depends on the stored row: a RECIPE with at least one video becomes a
     * VideoRecipe, a RECIPE with none becomes a Recipe, and any other documentType becomes a
     * VideoTrick. The videos, files, tags and documentDescription fields are dereferenced without
     * null checks. For recipes the ingredient and advice arrays are too, so a null in any of them
     * throws NullPointerException.
     */
    public static Document fromDatabaseDocument(DatabaseDocument from, DatabaseAPI api){
        Document to;
        if (from.documentType == DocumentType.RECIPE) {
            if (from.videos.length > 0)
                to = new VideoRecipe();
            else
                to = new Recipe();
        } else {
            to = new VideoTrick();
        }

        to.setDocumentId(from.documentId);
        to.setHid(from.documentHid);
        to.setRatingCount(from.voteCount);
        to.setVotePoints(from.votePoints);
        to.setRating(from.voteAverage);
        to.setShareUrl(from.shareUrl);
        // A null title becomes the empty string. The trim runs before the suffix removal, so a
        // space left in front of the removed text stays at the end of the title.
        String title = (from.title != null ? from.title.trim() : "");
        title = title.replace("- Trucos y Consejos Ejemplo", "");
        if (to instanceof Recipe) {
            // splitTitle always returns one or two parts, so one of the two branches below always
            // runs. For example, "Tarta de queso" gives title "Tarta" and subtitle "de queso".
            String[] split = RecipeEntityBinder.splitTitle(title);
            if (split.length == 2) {
                to.setTitle(split[0]);
                to.setSubtitle(split[1]);
            } else if (split.length == 1) {
                to.setTitle(split[0]);
                to.setSubtitle(null);
            }
        }
        else {
            to.setTitle(title);
            to.setSubtitle(null);
        }
        // The description must be non-null here. For recipes it is edited again further down.
        to.setDescription(from.documentDescription.trim());
        to.setFavorite(api.isFavorite(from.documentId));
        // Only the first stored file is used as the image. Its url holds whatever bindCloudData
        // copied from the cloud file's filename.
        if (from.files.length > 0)
            to.setImageFile(((DatabaseFile) from.files[0]).url);
        for (String tag : from.tags) {
            to.getTags().add(tag);
        }
        if (to instanceof Recipe) {
            Recipe recipeTo = (Recipe) to;
            // Difficulty label to level, as the screens show it: 0 easy, 1 medium, 2 hard, -1 unknown
            if ("Fácil".equals(from.difficulty))
                recipeTo.setDifficulty(0);
            else if ("Media".equals(from.difficulty))
                recipeTo.setDifficulty(1);
            else if ("Difícil".equals(from.difficulty))
                recipeTo.setDifficulty(2);
            else
                recipeTo.setDifficulty(-1);
            recipeTo.setCalories(from.calories);
            recipeTo.setCookingTime(from.cookingTime);
            recipeTo.setTotalTime(from.totalTime);
            recipeTo.setRations(from.rations);
            // String.replace removes every occurrence of the label, not only a leading one.
            recipeTo.setDescription(recipeTo.getDescription().replace("Preparación: ", ""));
            if (from.ingredients.length > 0) {
                List<DatabaseIngredient> list = new ArrayList<>();
                for (int i = 0; i < from.ingredients.length; i++)
                    list.add((DatabaseIngredient) from.ingredients[i]);
                // Sorting uses the natural ordering that DatabaseIngredient defines. The
                // ingredients are then split in that order, and each one adds one or two entries
                // to the recipe's list.
                Collections.sort(list);
                for (DatabaseIngredient ingredient : list) {
                    RecipeEntityBinder.splitIngredient(ingredient, recipeTo.getIngredients());
                }
            }
            recipeTo.setChefAdvice(from.chefAdvice);
            for (String advice : from.cookingAdvice)
                recipeTo.getCookingAdvice().add(advice);
            for (String advice : from.nutritionAdvice)
                recipeTo.getNutritionAdvice().add(advice);
            for (String advice : from.kidsAdvice)
                recipeTo.getKidsAdvice().add(advice);
            for (String advice : from.videoAdvice) {
                recipeTo.getVideoAdvice().add(advice);
            }
            recipeTo.setFatContent(from.fatContent);
            recipeTo.setSaturatedFatContent(from.saturatedFatContent);
            recipeTo.setProteinContent(from.proteinContent);
            recipeTo.setFiberContent(from.fiberContent);
            recipeTo.setSaltContent(from.saltContent);
            recipeTo.setSugarContent(from.sugarContent);
            recipeTo.setCarbohydratesContent(from.carbohydratesContent);
            for (String photo : from.categories)
                recipeTo.getCategories().add(photo);
            if (recipeTo instanceof VideoRecipe) {
                VideoRecipe videoRecipeTo = (VideoRecipe) to;
                // A VideoRecipe is only built when videos is non-empty, so this check always
                // passes on this path.
                if (from.videos.length > 0) {
                    videoRecipeTo.setVideoUrl(((DatabaseVideo) from.videos[0]).url);
                }
            }
        }
        else if (to instanceof VideoTrick) {
            VideoTrick videoTrickTo = (VideoTrick) to;
            // A VideoTrick whose row has no videos keeps whatever video URL its constructor left.
            if (from.videos.length > 0) {
                videoTrickTo.setVideoUrl(((DatabaseVideo) from.videos[0]).url);
            }
        }
        return to;
    }

    /**
     * The stored row's votes must be read before deleteDocument removes it. When no stored copy
     * exists, the zero defaults make bindCloudData take the cloud's own votes, unless the cloud
     * count is negative. The returned row has already been saved.
     */
    public static DatabaseDocument fromCloudDocument(CloudDocument from, DatabaseAPI api) {
        int voteCount = 0;
        int votePoints = 0;
        float voteAverage = 0f;

        DatabaseDocument dbDoc = api.getDocument(from.documentId);
        if (dbDoc != null) {
            voteCount = dbDoc.voteCount;
            votePoints = dbDoc.votePoints;
            voteAverage = dbDoc.voteAverage;
            api.deleteDocument(dbDoc);
        }

        DatabaseDocument to = api.newDocument();
        bindCloudData(to, from, api, voteCount, votePoints, voteAverage);
        return to;
    }

    /**
     * Fills a row just created by the api from the cloud document and then saves it. Each array is
     * copied into a new array of the same length, so later changes to the cloud arrays do not
     * reach the row. A null array or list in the cloud document throws NullPointerException.
     */
    private static void bindCloudData(DatabaseDocument to, CloudDocument from, DatabaseAPI api, final int voteCount, final int votePoints, final float voteAverage) {
        to.documentType = from.type;
        to.documentId = from.documentId;
        to.documentHid = from.hid;
        to.title = from.title;
        to.documentDescription = from.description;

        // Keep the stored votes when the cloud copy has fewer of them
        if (from.voteCount < voteCount) {
            to.voteCount = voteCount;
            to.votePoints = votePoints;
            to.voteAverage = voteAverage;
        }
        else {
            // Equal counts also land here. For example, stored 10 votes against cloud 8 keeps the
            // stored count, points and average together, while stored 8 against cloud 8 takes the
            // cloud's values.
            to.voteCount = from.voteCount;
            to.votePoints = from.votePoints;
            to.voteAverage = from.rating;
        }
        to.shareUrl = from.shareUrl;

        to.tags = new String[from.tags.length];
        System.arraycopy(from.tags, 0, to.tags, 0, from.tags.length);

        // The youtubeUri becomes the video url that fromDatabaseDocument hands to VideoRecipe and
        // VideoTrick. The cloud hid becomes the video id.
        to.videos = new DatabaseVideo[from.videos.size()];
        int videoIndex = 0;
        for (CloudVideo cloudVideo : from.videos) {
            DatabaseVideo dbVideo = new DatabaseVideo();
            dbVideo.id = cloudVideo.hid;
            dbVideo.title = cloudVideo.title;
            dbVideo.url = cloudVideo.youtubeUri;
            dbVideo.thumbnailUrl = cloudVideo.thumbUri;
            dbVideo.duration = cloudVideo.length;
            to.videos[videoIndex++] = dbVideo;
        }

        to.files = new DatabaseFile[from.files.size()];
        int fileIndex = 0;
        for (CloudFile cloudFile : from.files) {
            DatabaseFile dbFile = new DatabaseFile();
            dbFile.id = cloudFile.hid;
            dbFile.title = cloudFile.title;
            // The service's file name, which the image request asks for.
            dbFile.url = cloudFile.filename;
            dbFile.format = cloudFile.filetypeHid;
            to.files[fileIndex++] = dbFile;
        }

        // Recipe-only fields are set only for CloudRecipe input. For other document types they
        // keep whatever values newDocument or newDayDocument gave the row.
        if (from instanceof CloudRecipe) {
            CloudRecipe crFrom = (CloudRecipe) from;
            to.calories = crFrom.calories;
            to.cookingTime = crFrom.cookingTime;
            to.totalTime = crFrom.totalTime;
            to.difficulty = crFrom.difficulty;
            to.rations = crFrom.rations;
            to.meatRations = crFrom.meatRations;
            to.eggRations = crFrom.eggRations;
            to.dairyRations = crFrom.dairyRations;
            to.fishRations = crFrom.fishRations;
            to.vegetableRations = crFrom.vegetableRations;
            to.fruitRations = crFrom.fruitRations;
            to.cerealRations = crFrom.cerealRations;
            to.legumeRations = crFrom.legumeRations;
            to.mainIngredient = crFrom.mainIngredient;

            // The cloud field names do not line up with the stored ones: description goes into
            // quantity, value into unit, and valueUnits into comment. splitIngredient later parses
            // only quantity, so it works on the cloud description.
            to.ingredients = new DatabaseIngredient[crFrom.ingredients.size()];
            int ingredientIndex = 0;
            for (CloudIngredient cloudIngredient : crFrom.ingredients) {
                DatabaseIngredient dbIngredient = new DatabaseIngredient();
                dbIngredient.name = cloudIngredient.name;
                dbIngredient.quantity = cloudIngredient.description;
                dbIngredient.unit = cloudIngredient.value;
                dbIngredient.comment = cloudIngredient.valueUnits;
                dbIngredient.position = cloudIngredient.position;
                to.ingredients[ingredientIndex++] = dbIngredient;
            }

            to.fatContent = crFrom.fatContent;
            to.saturatedFatContent = crFrom.saturatedFatContent;
            to.carbohydratesContent = crFrom.carbohydratesContent;
            to.sugarContent = crFrom.sugarContent;
            to.fiberContent = crFrom.fiberContent;
            to.proteinContent = crFrom.proteinContent;
            to.saltContent = crFrom.saltContent;
            to.lowInCalories = crFrom.lowInCalories;
            to.menuPlanner = crFrom.menuPlanner;
            to.trendy = crFrom.trendy;
            to.categories = new String[crFrom.categories.length];
            System.arraycopy(crFrom.categories, 0, to.categories, 0, crFrom.categories.length);
            to.dishTypes = new String[crFrom.dishTypes.length];
            System.arraycopy(crFrom.dishTypes, 0, to.dishTypes, 0, crFrom.dishTypes.length);
            to.lifeStyles = new String[crFrom.lifestyles.length];
            System.arraycopy(crFrom.lifestyles, 0, to.lifeStyles, 0, crFrom.lifestyles.length);
            to.occasions = new String[crFrom.occasions.length];
            System.arraycopy(crFrom.occasions, 0, to.occasions, 0, crFrom.occasions.length);
            to.specialNeeds = new String[crFrom.specialNeeds.length];
            System.arraycopy(crFrom.specialNeeds, 0, to.specialNeeds, 0, crFrom.specialNeeds.length);
            to.stations = new String[crFrom.stations.length];
            System.arraycopy(crFrom.stations, 0, to.stations, 0, crFrom.stations.length);
            to.techniques = new String[crFrom.techniques.length];
            System.arraycopy(crFrom.techniques, 0, to.techniques, 0, crFrom.techniques.length);
            to.chefAdvice = crFrom.advicechef;
            to.nutritionAdvice = new String[crFrom.nutritionAdvice.length];
            System.arraycopy(crFrom.nutritionAdvice, 0, to.nutritionAdvice, 0, crFrom.nutritionAdvice.length);
            to.cookingAdvice = new String[crFrom.cookingAdvice.length];
            System.arraycopy(crFrom.cookingAdvice, 0, to.cookingAdvice, 0, crFrom.cookingAdvice.length);
            to.kidsAdvice = new String[crFrom.kidsAdvice.length];
            System.arraycopy(crFrom.kidsAdvice, 0, to.kidsAdvice, 0, crFrom.kidsAdvice.length);
            to.videoAdvice = new String[crFrom.videoAdvice.length];
            System.arraycopy(crFrom.videoAdvice, 0, to.videoAdvice, 0, crFrom.videoAdvice.length);
            to.seoKeywords = crFrom.seoKeywords;
            to.seoDescription = crFrom.seoDescription;
        }
        // Saving happens once, after every field is set, so the stored row is complete.
        // fromCloudDayDocument relies on this and sets its date before the call.
        api.saveDocument(to);
    }

    /**
     * Parses one stored quantity text and appends one or two RecipeIngredient entries to the given
     * list. dq keeps the original case for display, and bq is a lowercase copy used for matching.
     * Index positions found in bq are applied to dq, which assumes lowercasing kept the length. A
     * null quantity throws NullPointerException.
     */
    private static void splitIngredient(DatabaseIngredient from, List<RecipeIngredient> ingredients) {
        String dq = from.quantity.trim();
        String bq = dq.toLowerCase(Locale.US);

        // A leading "section: " prefix becomes its own optional entry
        Pattern p2 = Pattern.compile("^.+\\: ");
        Matcher m2 = p2.matcher(bq);
        if (m2.find()) {
            String opt = m2.group();
            if (opt.length() > 0) {
                dq = dq.substring(opt.length());
                bq = bq.substring(opt.length());
                RecipeIngredient ingredient = new RecipeIngredient();
                ingredient.setOptional(true);
                ingredient.setName(opt);
                ingredients.add(ingredient);
            }
        }

        // Split a leading amount and unit from the ingredient name
        RecipeIngredient ingredient = new RecipeIngredient();
        // The amount may be a range "2-3", a fraction "1/2", ½, ¼, "2 ó 3" or an integer. It is
        // followed by optional spaces and any run of units, each ending in a space. In the dotted
        // units the dot matches any character, so "gr " also counts as a unit. The pattern is
        // anchored with ^, so text that does not start with an amount falls to the else branch.
        Pattern p = Pattern.compile("^(\\d+-\\d+|\\d+/\\d+|½|¼|\\d+ ó \\d+|\\d+) *(g |kg |mg |cg |ml |dl |l |cl |g. |kg. |mg. |cg. |ml. |dl. |cl. |l. )*");
        Matcher m = p.matcher(bq);
        ingredient.setQuantity(null);
        if (m.find()) {
            String cq = m.group();
            if (cq.length() > 0) {
                // The name is cut from dq, so it keeps its original case. For "200 g de harina"
                // the matched prefix is "200 g ", which leaves the name "de harina".
                ingredient.setName(dq.substring(cq.length()));
                cq = dq.substring(0, cq.length()).trim();
                Pattern p3 = Pattern.compile("^(\\d+-\\d+|\\d+/\\d+|½|¼|\\d+ ó \\d+|\\d+)");
                Matcher m3 = p3.matcher(cq);
                if (m3.find()) {
                    String snum = m3.group();
                    // The quantity is rebuilt with exactly one space between number and unit. For
                    // example, "200g harina" matches "200g ", and the quantity becomes "200 g".
                    // With no unit, as in "2 huevos", the quantity is "2" followed by a trailing
                    // space.
                    ingredient.setQuantity(cq.substring(0, snum.length()) + " " + cq.substring(snum.length()).trim());
                }
            }
        }
        else
            ingredient.setName(dq);
        ingredients.add(ingredient);
    }

    // Splits a recipe title into its main part and the rest at the earliest connecting word
    public static String[] splitTitle(String title) {
        // Positions are found in the lowercase copy but used to cut the original title, which
        // again assumes both strings have the same length.
        String lower = title.toLowerCase(Locale.US);
        int fp2 = lower.length();

        // For each connector only its last occurrence counts, and fp2 keeps the smallest of those
        // positions. For example, "Pollo con patatas con salsa" splits at the second " con " into
        // "Pollo con patatas" and "con salsa".
        int fp = lower.lastIndexOf(" con ");
        if (fp != -1)
            fp2 = Math.min(fp2, fp);
        fp = lower.lastIndexOf(" al ");
        if (fp != -1)
            fp2 = Math.min(fp2, fp);
        fp = lower.lastIndexOf(" a la ");
        if (fp != -1)
            fp2 = Math.min(fp2, fp);
        fp = lower.lastIndexOf(" a los ");
        if (fp != -1)
            fp2 = Math.min(fp2, fp);
        fp = lower.lastIndexOf(" a las ");
        if (fp != -1)
            fp2 = Math.min(fp2, fp);
        fp = lower.lastIndexOf(" rellenos ");
        if (fp != -1)
            fp2 = Math.min(fp2, fp);
        fp = lower.lastIndexOf(" relleno ");
        if (fp != -1)
            fp2 = Math.min(fp2, fp);
        fp = lower.lastIndexOf(" rellenas ");
        if (fp != -1)
            fp2 = Math.min(fp2, fp);
        fp = lower.lastIndexOf(" rellena ");
        if (fp != -1)
            fp2 = Math.min(fp2, fp);
        // " de " is a fallback that is used only when none of the connectors above was found.
        fp = lower.lastIndexOf(" de ");
        if (fp != -1 && fp2 == lower.length())
            fp2 = Math.min(fp2, fp);

        if (fp2 < lower.length()) {
            String[] split = new String[2];
            split[0] = title.substring(0, fp2);
            // The +1 skips the space in front of the connector, so the second part starts with the
            // connector word. The first part drops that space.
            split[1] = title.substring(fp2 + 1);
            return split;
        }
        else
            return new String[] { title };
    }

    /**
     * Follows the same steps as fromCloudDocument, but reads and deletes through the day-document
     * calls. It also stamps the new row with the current time before bindCloudData saves it.
     * Passing the row to bindCloudData means DatabaseDayDocument is a kind of DatabaseDocument, so
     * every cloud field is copied the same way.
     */
    public static DatabaseDayDocument fromCloudDayDocument(CloudDocument from, DatabaseAPI api) {
        int voteCount = 0;
        int votePoints = 0;
        float voteAverage = 0f;

        DatabaseDayDocument dbDoc = api.getDayDocument(from.documentId);
        if (dbDoc != null) {
            voteCount = dbDoc.voteCount;
            votePoints = dbDoc.votePoints;
            voteAverage = dbDoc.voteAverage;
            api.deleteDayDocument(dbDoc);
        }

        DatabaseDayDocument to = api.newDayDocument();
        to.date = new Date();
        bindCloudData(to, from, api, voteCount, votePoints, voteAverage);
        return to;
    }

}
