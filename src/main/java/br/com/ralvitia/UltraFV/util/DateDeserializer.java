/*
 * Gson deserializer that turns a JSON string in day/month/year hour:minute:second form into a
 * Date, and returns null instead of failing when the text does not match.
 */
package br.com.ralvitia.UltraFV.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateDeserializer implements JsonDeserializer<Date>
{
    private DateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    @Override
    public Date deserialize(JsonElement element, Type type,
                            JsonDeserializationContext context) throws JsonParseException
    {
        String date = element.getAsString();
        try
        {
            return format.parse(date);
        } catch (ParseException e)
        {
            // A malformed date leaves a null field rather than aborting the whole Gson parse.
            return null;
        }
    }
}
