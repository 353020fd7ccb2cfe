package br.com.ralvitia.UltraFV.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class GsonUtils<T> {

    /**
     * Método que retorna lista de uma entidade com dados em formato Json
     * @param json Dados em Json
     * @param classe Classe a ser retornado a lista de entidades
     * @return Lista de Entidades
     * @throws Exception
     */
    public List<T> listFromJson(String json, Class<T[]> classe) throws Exception {
        // Null or empty JSON returns null, not an empty list.
        if (json != null && !json.equals("")) {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Date.class, new DateDeserializer());
            // Arrays.asList gives a fixed-size list; add and remove throw
            // UnsupportedOperationException.
            return Arrays.asList(builder.create().fromJson(json, classe));
        } else return null;
    }

    /**
     * Método que retorna um objeto de uma entidade com dados em formato Json
     * @param json Dados em Json
     * @param classe Classe a ser retornado o objeto da entidade
     * @return Lista com o Objeto da Entidade
     * @throws Exception
     */
    public List<T> objFromJson(String json, Class<T> classe) throws Exception {
        if (json != null && !json.equals("")) {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Date.class, new DateDeserializer());
            // The single parsed object is wrapped in a one-element list.
            return Arrays.asList(builder.create().fromJson(json, classe));
        } else return null;
    }

    /**
     * Método que retorna o objeto em formato Json
     * @param obj objeto
     * @return Formato Json
     */
    public static String listToString(List<?> obj) {
        // This Gson has no DateDeserializer registered, so dates are written in Gson's default
        // form, not the dd/MM/yyyy pattern.
        Gson gson = new Gson();
        return gson.toJson(obj);
    }
}
