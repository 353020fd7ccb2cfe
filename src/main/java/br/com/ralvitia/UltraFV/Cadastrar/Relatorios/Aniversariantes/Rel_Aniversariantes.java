/*
 * Shows, on an Android screen, the partners from the PARCEIROS table with an empty DATA_BAIXA
 * whose birthday falls today, in the current week or in the current month, as three groups of an
 * expandable list. onCreate opens the database, then prepareListData runs the three birthday
 * queries and turns each row into one fixed-width text line with name, contact, age and day/month.
 * The headers list and a map from header text to row lines are handed to ExpandableListAdapter.
 * getIdade works out the age in whole years from the stored birth date.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Relatorios.Aniversariantes;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ExpandableListView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Components.ExpandableListAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Rel_Aniversariantes extends Activity {

    public SQLiteDatabase dbGestao;
    public String NOME_BANCO = "UltraGestaoFV.db";
    public String TABELA_PARCEIROS = "PARCEIROS";

    ExpandableListView expListView;
    ExpandableListAdapter listAdapter;
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;

    /**
     * Parses DATA_NASCIMENTO as stored in the database; a value not in yyyy-MM-dd form makes parse
     * throw, and the per-row catch then skips that partner.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    DateFormat dateFormatDiaMes = new SimpleDateFormat("dd/MM");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rel_aniver);

        // Must run before prepareListData, because the three query methods read dbGestao.
        dbGestao = openOrCreateDatabase(NOME_BANCO, 0, null);

        expListView = (ExpandableListView) findViewById(R.id.lvExp);

        // preenchendo os dados
        prepareListData();

        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);

        // setando o adaptador
        expListView.setAdapter(listAdapter);

        // expandindo os grupos
        expListView.expandGroup(0);
        // Groups 0 to 2 exist because prepareListData always adds exactly three headers.
        expListView.expandGroup(1);
        expListView.expandGroup(2);
    }

    /*
     * Preparando item
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        Date date = new Date();
        DateFormat dateFormatHoje = new SimpleDateFormat("dd/MM/yyyy");

        // Cabeçalho
        listDataHeader.add("Hoje - " + dateFormatHoje.format(date));
        listDataHeader.add("Esta semana");
        listDataHeader.add("Este mês");

        // Adicionando items
        List<String> hoje = new ArrayList<String>();

        Cursor cursorDia = buscaDoDia();

        if (cursorDia.moveToFirst()) {
            do {
                try {
                    String contato;
                    // Columns follow the SELECT order: 0 birth date, 1 RAZAO_SOCIAL, 3 TELEFONE, 4
                    // CELULAR; the phone is shown and the mobile is used only when the phone is
                    // null.
                    if (cursorDia.getString(3) != null)
                        contato = cursorDia.getString(3);
                    else
                        contato = cursorDia.getString(4);
                    Date dateNasc = dateFormat.parse(cursorDia.getString(0));
                    Integer idade = getIdade(dateNasc);
                    // Each part is padded and cut to a fixed width (name 80, contact 30, age 10),
                    // so columns line up in the list; for example age 35 becomes "35 anos" plus
                    // three spaces, followed by the day and month of birth.
                    hoje.add(String.format("%-80.80s", cursorDia.getString(1)) + String.format("%-30.30s", contato) + String.format("%-10.10s", idade.toString() + " anos") + dateFormatDiaMes.format(dateNasc));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } while (cursorDia.moveToNext());
        }

        List<String> semana = new ArrayList<String>();

        Cursor cursorSemana = buscaDaSemana();

        if (cursorSemana.moveToFirst()) {
            do {
                try {
                    String contato;
                    if (cursorSemana.getString(3) != null)
                        contato = cursorSemana.getString(3);
                    else
                        contato = cursorSemana.getString(4);
                    Date dateNasc = dateFormat.parse(cursorSemana.getString(0));
                    Integer idade = getIdade(dateNasc);
                    semana.add(String.format("%-80.80s", cursorSemana.getString(1)) + String.format("%-30.30s", contato) + String.format("%-10.10s", idade.toString() + " anos") + dateFormatDiaMes.format(dateNasc));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursorSemana.moveToNext());
        }

        List<String> mes = new ArrayList<String>();

        Cursor cursorMes = buscaDoMes();

        if (cursorMes.moveToFirst()) {
            do {
                try {
                    String contato;
                    if (cursorMes.getString(3) != null)
                        contato = cursorMes.getString(3);
                    else
                        contato = cursorMes.getString(4);
                    Date dateNasc = dateFormat.parse(cursorMes.getString(0));
                    Integer idade = getIdade(dateNasc);
                    mes.add(String.format("%-80.80s", cursorMes.getString(1)) + String.format("%-30.30s", contato) + String.format("%-10.10s", idade.toString() + " anos") + dateFormatDiaMes.format(dateNasc));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursorMes.moveToNext());
        }

        // The adapter finds each group's rows through these header keys, so they must match the
        // strings added to listDataHeader.
        listDataChild.put(listDataHeader.get(0), hoje); // cabeçalho, child data
        listDataChild.put(listDataHeader.get(1), semana);
        listDataChild.put(listDataHeader.get(2), mes);

    }

    public Cursor buscaDoDia() {

        Cursor mCursor = null;

        try {
            // Compares only day and month, so the birth year is ignored and every partner born on
            // today's day and month matches.
            mCursor = dbGestao.rawQuery("SELECT DATA_NASCIMENTO, RAZAO_SOCIAL, FANTASIA, TELEFONE, CELULAR" +
                            " FROM PARCEIROS" +
                            " WHERE DATA_BAIXA = '' AND strftime('%d/%m', data_nascimento) = strftime('%d/%m', 'now')",
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCursor;
    }

    public Cursor buscaDaSemana() {

        Cursor mCursor = null;

        try {
            // substr from the fifth character keeps "-MM-dd", so the birth date is moved into the
            // current year. Its %W week number (weeks starting Monday, 00 to 53) is then compared
            // with today's, which picks out birthdays in the current calendar week.
            mCursor = dbGestao.rawQuery("SELECT DATA_NASCIMENTO, RAZAO_SOCIAL, FANTASIA, TELEFONE, CELULAR" +
                            " FROM PARCEIROS" +
                            " WHERE DATA_BAIXA = '' AND strftime('%W', strftime('%Y', 'now') || substr(data_nascimento, 5)) = strftime('%W', 'now')",
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCursor;
    }

    public Cursor buscaDoMes() {

        Cursor mCursor = null;

        try {
            // Matches every partner whose birth month equals the current month, whatever the day
            // or year.
            mCursor = dbGestao.rawQuery("SELECT DATA_NASCIMENTO, RAZAO_SOCIAL, FANTASIA, TELEFONE, CELULAR" +
                            " FROM PARCEIROS" +
                            " WHERE DATA_BAIXA = '' AND strftime('%m', data_nascimento) = strftime('%m', 'now')",
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCursor;
    }


    /**
     * Subtracts the years, then takes one off if this year's birthday is still ahead. Example: 30
     * years apart, today is day 10 and the birthday is day 20 of the same month, so difMes is 0
     * and difDia is -10, and the result is 29.
     */
    public static Integer getIdade(Date dataInformada) {
        // Converte a data informada para Calendar
        Calendar dataNasc = Calendar.getInstance();
        dataNasc.setTime(dataInformada);

        // Instancia a data para o momento atual
        Calendar hoje = Calendar.getInstance();

        // Calcula a idade através da diferença das datas
        Integer difMes = hoje.get(Calendar.MONTH) - dataNasc.get(Calendar.MONTH);
        Integer difDia = hoje.get(Calendar.DAY_OF_MONTH) - dataNasc.get(Calendar.DAY_OF_MONTH);
        Integer difAno = hoje.get(Calendar.YEAR) - dataNasc.get(Calendar.YEAR);

        // Se a data de hoje é menor que a data informada então diminui 1 ano
        // Determinando se já fez aniversário nesse ano.
        if (difMes < 0 || (difMes == 0 && difDia < 0)) {
            difAno--;
        }

        // Retorna a idade
        return difAno;
    }

    /**
     * Appends (tamanhoMaximo - tamanhoAtual) spaces by formatting an empty string with that width;
     * for example, 10 and 4 add six spaces to conteudo.
     */
    public String preencherEspacos(String conteudo, int tamanhoMaximo, int tamanhoAtual) {

        conteudo = conteudo.concat(String.format("%" + (tamanhoMaximo - tamanhoAtual) + "s", ""));

        return conteudo;
    }
}
