/*
 * Helpers shared by several screens: comma-decimal number parsing and formatting, date conversion,
 * discount-limit checks driven by ParametrosDAO parameters, a freight-based price calculation from
 * the local SQLite database, and file copies of that database to and from app-specific external
 * storage. The number helpers turn commas into dots before parsing. Discount results pass through
 * static fields (precoMinimo, VariavelMetodos.percentualDesconto, VariavelProduto), and error text
 * goes straight into static views chosen by a tela code. The email helper exists only when the
 * two-argument constructor is used.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Metodos;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.Cadastrar.Grade.EditarProduto.CRUDEditarProdutoGrade;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.EditarProduto.CRUDEditarProduto;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.VariavelPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.CRUDProdutos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.Desconto.CRUDDescontoProduto;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.VariavelProduto;
import br.com.ralvitia.UltraFV.Cadastrar.ProdutosNovo.CRUDProdutosNovo;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.util.Email;
import br.com.ralvitia.UltraFV.util.Permission;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReusableMethods {

    public enum OPERATION {
        SOMAR,
        SUBTRAIR,
        DIVIDIR,
        MULTIPLICAR
    }

    private SharedPreferences pref;
    private static final String PREFERENCES = "com.br.ultra.GestaoFV";
    /**
     * dateFormat is the slash day/month/year form. dateForIng is the dash year-month-day form
     * tried as a fallback. dateFormatComHora is the output of formataDataComHora.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    DateFormat dateForIng = new SimpleDateFormat("yyyy-MM-dd");
    DateFormat dateFormatComHora = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public String NOME_BANCO = "UltraGestaoFV.db";
    public String NOME_PEDIDO = "PEDIDOS";
    public String NOME_PRODUTO_PEDIDO = "PRODUTOS_PEDIDOS";
    public String TABELA_PARAMETRO = "PARAMETRO";
    public SQLiteDatabase dbGestao;
    public Context context;
    public Activity activity;
    private Email email;
    /**
     * Static, so every instance shares it; each criticaPrecoDescontoPedido call that applies a
     * nonzero limit overwrites it.
     */
    public static double precoMinimo;

    /**
     * Leaves activity and email null, so an instance built here cannot send e-mail from exportDB.
     */
    public ReusableMethods(Context context){
        this.context = context;
    }

    public ReusableMethods(Context context, Activity activity){
        this.context = context;
        this.activity = activity;
        this.email = new Email(context);
    }

    /**
     * Turns commas into dots before parsing, so '12,5' gives 12.5, and null or empty gives 0.0.
     * Text with a thousands separator such as '1.234,56' makes Double.valueOf throw
     * NumberFormatException.
     */
    public double formataPreco(String preco){
        if(preco!= null && !preco.equals("")){
            preco = preco.replace(',','.');
            return Double.valueOf(preco);
        }
        return 0.0;
    }

    /**
     * Removes every ',000', so '5,000' becomes '5' while '5,500' is left unchanged.
     */
    public String formataQtd(String qtd){
        return qtd.replace(",000","");
    }

    /**
     * Text without a comma is returned as is. Otherwise at most two trailing zeros are trimmed, so
     * '12,50' becomes '12,5' and '3,100' becomes '3,1'.
     */
    public String formataValor(String vlr){
        if(!vlr.contains(","))return vlr;
        String ultimosDouisCaracteres = vlr.substring(vlr.length()-2);
        if(ultimosDouisCaracteres.equals("00")){
            return vlr.substring(0,vlr.length()-2);
        }
        String ultimoCaracterere = vlr.substring(vlr.length()-1);
        if(ultimoCaracterere.equals("0")){
            return vlr.substring(0,vlr.length()-1);
        }
        return vlr;
    }

    /**
     * Works like formataPreco, but null or empty input throws IllegalArgumentException instead of
     * giving 0.0.
     */
    public static double formataPrecoException(String preco) throws Exception{
        if (preco == null || preco.equals("")){
            throw new IllegalArgumentException("Valor inválido.");
        }else{
            preco = preco.replace(',','.');
            return Double.valueOf(preco);
        }
    }

    /**
     * Does not turn commas into dots, so '12,5', null or any other unparseable text returns def.
     */
    public static double parseDoubleDef(String str, double def){
        try {
            return Double.parseDouble(str);
        }catch (Exception e){
        }
        return def;
    }

    /**
     * Null, empty or unparseable input returns null, and a negative casasDecimais means two.
     * Example: '3,456' with 2 and the prefix gives 'R$ 3.46', or 'R$ 3,46' under a comma locale,
     * since String.format rounds and uses the default locale.
     */
    public static String formataPrecoString(String valor, int casasDecimais, boolean incluirPrefixoMonetario) {
        try {
            if (valor == null || valor.equals("")) return null;
            valor = valor.replace(',', '.');
            double val = Double.valueOf(valor);

            if (casasDecimais < 0) casasDecimais = 2;
            valor = String.format("%." + casasDecimais + "f", val);
            if (incluirPrefixoMonetario)
                valor = "R$ " + valor;
            return valor;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Static counterpart of formataPreco with the same null, empty and comma rules.
     */
    public static double formataPrecoDouble(String preco) {
        if (preco == null || preco.equals("")) {
            return 0.0;
        } else {
            preco = preco.replace(',', '.');
            return Double.valueOf(preco);
        }
    }

    public static String formataPrecoDoubleToString(double valor, int casasDecimais, boolean incluirPrefixoMonetario) {
        return formataPrecoString(String.valueOf(valor), casasDecimais, incluirPrefixoMonetario);
    }

    public static String replaceStr(String str, String strReplace, String strNova) {
        if (str == null || strReplace == null || strNova == null)
            return null;
        return str.replace(strReplace, strNova);
    }

    /**
     * An operand that is null, empty or non-numeric makes the call return null. Example: '10,5'
     * and '2' with SOMAR and 2 decimals give 12.5, formatted as 12.50. DIVIDIR by zero follows
     * double arithmetic and does not throw.
     */
    public static String formatAndCalcValuesString(String valor1, String valor2,
                                                   OPERATION operation,
                                                   int casasDecimais, boolean incluirPrefixoMonetario) {
        try {

            double val1 = formataPrecoException(valor1);
            double val2 = formataPrecoException(valor2);

            double result = 0.0;

            switch (operation) {
                case SOMAR:
                    result = val1 + val2;
                    break;
                case SUBTRAIR:
                    result = val1 - val2;
                    break;
                case DIVIDIR:
                    result = val1 / val2;
                    break;
                case MULTIPLICAR:
                    result = val1 * val2;
                    break;
            }

            return formataPrecoString(String.valueOf(result), casasDecimais, incluirPrefixoMonetario);
        } catch (Exception e) {
        }
        return null;

    }

    /**
     * Returns false when percentualDesconto exceeds the POCKET_LIMITE_DESCONTO percentage, after
     * writing the minimum price into the error view of the screen picked by tela 1 to 5; tela 1
     * also zeroes VariavelProduto's discount, and other tela values return false with no message.
     * The limit is applied when the discount type is 'P' or when the QTDE_DIAS_VENDA_AV day count
     * exceeds VariavelPedidos.codigoPrazoMedio; that count is 0 if the parameter is missing or
     * non-numeric.
     */
    public boolean criticaPrecoDescontoPedido(double percentualDesconto, double valorUnit, int tela){

        ParametrosDAO parametrosDAO = new ParametrosDAO(context,activity);
        double percentualDescontoProd,percMinimoProd;
        int qtdDiasVendaAv = 0;
        try{
            qtdDiasVendaAv = Integer.parseInt(parametrosDAO.getValorParametro("QTDE_DIAS_VENDA_AV"));
        }catch(Exception ignored){}

        String tipoDesconto = parametrosDAO.selectParametros("POCKET_TIPO_DESCONTO");
        if(tipoDesconto.equals("P") || qtdDiasVendaAv>VariavelPedidos.codigoPrazoMedio) {
            double percMinimo = formataPreco(parametrosDAO.selectParametros("POCKET_LIMITE_DESCONTO"));
            // A zero limit disables the check, including an empty parameter, which formataPreco
            // reads as 0.
            if (percMinimo != 0) {
                double ultimoValor;
                percMinimoProd = percMinimo;
                percentualDescontoProd = percentualDesconto;
                ultimoValor = valorUnit;

                // Example: valorUnit 20 with limit 10 gives 20 - 2 = 18.0000; a discount of
                // exactly 10 still passes.
                double vlrMinimo = ultimoValor - ((percMinimoProd/100)*ultimoValor);
                precoMinimo=vlrMinimo;
                    if(percentualDescontoProd > percMinimoProd){
                        switch (tela){
                            case 1:
                                CRUDProdutos.tError.setText("Preço do produto abaixo do minimo permitido. Minimo = " + String.format("%.4f",vlrMinimo));
                                VariavelProduto.percentualDesconto=0;
                                VariavelProduto.valorDesconto=0;
                                break;
                            case 2:
                                CRUDEditarProduto.tError.setText("Preço do produto abaixo do minimo permitido. Minimo = " + String.format("%.4f",vlrMinimo));
                                break;
                            case 3:
                                CRUDDescontoProduto.tError.setText("Preço do produto abaixo do minimo permitido. Minimo = " + String.format("%.4f",vlrMinimo));
                                break;
                            case 4:
                                CRUDEditarProdutoGrade.tError.setText("Preço do produto abaixo do minimo permitido. Minimo = " + String.format("%.4f",vlrMinimo));
                                break;
                            case 5:
                                CRUDProdutosNovo.tError.setText("Preço do produto abaixo do minimo permitido. Minimo = " + String.format("%.4f",vlrMinimo));
                        }
                        return false;
                    }

            }
        }
        return true;
    }


    /**
     * Acts only when POCKET_LIMITE_DESCONTO is 'N'. It then derives how far preco lies below the
     * table price as a percentage, stores that in VariavelMetodos.percentualDesconto and returns
     * the table price instead of preco; in every other case preco comes back untouched. tela 2
     * reads the price of the order item at VariavelPedidos.posicaoProdutoPedido, tela 1 and 3 read
     * VariavelProduto.valorUnitProd, and any other value leaves the table price at 0.
     */
    public Double variacaoDesconto(double preco, int tela){
        double percDesconto;
        double valorTabela=0;
        ParametrosDAO parametrosDAO = new ParametrosDAO(context,activity);
        String criticarPrecoTabela = parametrosDAO.selectParametros("POCKET_LIMITE_DESCONTO");

        if(criticarPrecoTabela.equals("N")) {
            switch (tela) {
                case 1:
                    valorTabela = VariavelProduto.valorUnitProd;
                    break;
                case 2:
                    valorTabela = formataPreco(CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).getPreco());
                    break;
                case 3:
                    valorTabela = VariavelProduto.valorUnitProd;
                    break;
            }
            // Example: table 50 and preco 45 give (5/50)*100 = 10 percent and return 50. A preco
            // above the table sets 0 percent and is returned as is.
            if(preco > valorTabela){
                VariavelMetodos.percentualDesconto=0;
            }else{
                double valorDesconto = valorTabela-preco;
                percDesconto = (valorDesconto / valorTabela) * 100;
                VariavelMetodos.percentualDesconto=percDesconto;
                preco = valorTabela;
            }
        }
        return preco;
    }

    /**
     * Tries the slash day/month/year form first, then dash year-month-day, and returns the slash
     * form; empty text returns empty text. formataDataIngles does the same but returns the dash
     * form.
     */
    public String formataData(String data) {
        if (data.compareTo("") != 0) {
            Date dataretorno = null;
            try {
                dataretorno = new Date(dateFormat.parse(data).getTime());
            } catch (Exception e) {
                try {
                    dataretorno = new Date(dateForIng.parse(data).getTime());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return dateFormat.format(dataretorno);
        } else {
            return "";
        }
    }

    public String formataDataIngles(String data) {
        Date dataretorno = null;
        try {
            dataretorno = new Date(dateFormat.parse(data).getTime());
        } catch (Exception e) {
            try {
                dataretorno = new Date(dateForIng.parse(data).getTime());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return dateForIng.format(dataretorno);
    }

    /**
     * Reads MARKUP_MINIMO, MARKUP_PADRAO and MARKUP_VENDA for the product and unit from
     * PRODUTOS_POCKET and turns each percentage into a factor, so 10 becomes 1.10. It then
     * compares the freight value with the base price scaled to each threshold. The database is
     * opened and closed within the call, and any exception returns '0,00'.
     */
    public String calculaFlex(int codProduto, int codigoUnidade, double valorFrete, double markupFrete,double precoBase){
        DecimalFormat valorPreco = new DecimalFormat("#######0.0000");
        DecimalFormat fretePreco = new DecimalFormat("#######0.00");
        Cursor cursor = null;
        try{
            dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);

            String queryfilial = "SELECT MARKUP_MINIMO, MARKUP_PADRAO, MARKUP_VENDA FROM PRODUTOS_POCKET WHERE CODPRODUTO = "+codProduto+" AND CODPRODUTO_CLAS = "+codigoUnidade+";";
            cursor = dbGestao.rawQuery(queryfilial, null);

            double markupMinimo=0,markupPadrao=0,markupDigitado=0;
            double valorMarkupMin = 0,valorMarkupPadrao = 0,precoFinal=0;
            // Rounds precoBase to two decimals; the comma handling in formataPreco lets this work
            // whether the locale prints a comma or a dot.
            precoBase = formataPreco(fretePreco.format(precoBase));

            // Markups vazios valem 1 (sem acréscimo); produto não encontrado deixa todos em 0
            if(cursor.moveToFirst()) {
                if(cursor.getString(0).equals("")) markupMinimo = 1;
                else markupMinimo =1+ (formataPreco(cursor.getString(0)) /100);
                if(cursor.getString(1).equals("")) markupPadrao = 1;
                else markupPadrao = 1+ (formataPreco(cursor.getString(1))/100);
                if(!cursor.getString(2).equals("")) markupDigitado = 1+(formataPreco(cursor.getString(2))/100);
                else markupDigitado = 1;
            }


            // Example: precoBase 10 with markups 10, 20 and 25 gives thresholds 10*(1.10/1.25) =
            // 8.8 and 10*(1.20/1.25) = 9.6. With no matching row all factors stay 0, neither
            // threshold is computed and the result is 0.
            if(markupDigitado>0){
                valorMarkupMin = formataPreco(valorPreco.format(precoBase*(markupMinimo/markupDigitado)));
            }
            if(markupPadrao>0){
                valorMarkupPadrao = formataPreco(valorPreco.format(precoBase*(markupPadrao/markupDigitado)));
            }
            // Freight below the minimum threshold gives a negative amount, freight above the
            // standard threshold a positive one, and anything in between gives 0. With 8.8, 9.6
            // and markupFrete 1, freight 8 gives -0.80 and freight 10 gives 0.40.
            if(valorFrete<valorMarkupMin && valorMarkupMin>0){
                precoFinal = (valorFrete-valorMarkupMin)*markupFrete;
            }else{
                if(valorFrete>valorMarkupPadrao && valorMarkupPadrao>0){
                    precoFinal = (valorFrete-valorMarkupPadrao)*markupFrete;
                }
            }
            cursor.close();
            dbGestao.close();
            return fretePreco.format(precoFinal);
        }catch (Exception e){
            if (cursor != null) cursor.close();
            if (dbGestao != null && dbGestao.isOpen()) dbGestao.close();
            e.printStackTrace();
            return "0,00";
        }
    }

    /**
     * Parses only the slash form, so the output time of day is 00:00:00.
     */
    public String formataDataComHora(String data) {
        Date dataretorno = null;
        try {
            dataretorno = new Date(dateFormat.parse(data).getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateFormatComHora.format(dataretorno);
    }

    /**
     * Copies the app's database file to Ultra/Dados in the app-specific external files directory,
     * replacing any earlier copy, after creating folders through
     * UltraGestaoFVActivity.criarPastas. A missing WRITE_EXTERNAL_STORAGE permission shows a toast
     * and copies nothing. Otherwise email.send() and the toasts happen only with enviarEmail true,
     * and an unwritable directory silently copies nothing.
     */
    public void exportDB(boolean enviarEmail) {
        try {
            UltraGestaoFVActivity.criarPastas(context);
            File dataDir = context.getExternalFilesDir("");
            File dataBase = context.getDataDir();

            if (!Permission.check(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(context, "Não foi possível gerar o backup. \nPermissão não concedida.", Toast.LENGTH_SHORT).show();
                return;
            }

            if (dataDir.canWrite()) {
                File currentDB = new File(dataBase, "//databases//" + NOME_BANCO);
                File backupDB = new File(dataDir, "/Ultra/Dados/" + NOME_BANCO);
                FileChannel src = new FileInputStream(currentDB).getChannel();
                FileChannel dst = new FileOutputStream(backupDB).getChannel();
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
                if (enviarEmail) {
                    email.send();
                    Toast.makeText(context.getApplicationContext(), "Banco de dados copiado com sucesso!", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            if (enviarEmail)
                Toast.makeText(context.getApplicationContext(), "Falha ao copiar o banco de dados!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the app's database file with the Ultra/Dados copy made by exportDB and reports
     * success or failure in a toast, a missing backup included. An unwritable directory returns
     * without a message.
     */
    public void restoreDB() {
        try {
            File dataDir = context.getExternalFilesDir("");
            File dataBase = context.getDataDir();

            if (dataDir.canWrite()) {
                File currentDB = new File(dataBase, "//databases//" + NOME_BANCO);
                File backupDB = new File(dataDir, "/Ultra/Dados/" + NOME_BANCO);

                FileChannel src = new FileInputStream(backupDB).getChannel();
                FileChannel dst = new FileOutputStream(currentDB).getChannel();
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
                Toast.makeText(context.getApplicationContext(), "Banco de dados restaurado com sucesso!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(context.getApplicationContext(), "Falha ao restaurar o banco de dados!", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Same copy as exportDB but into Ultra/Dados/Cadastros, so it never replaces the exportDB
     * backup. It has no permission check and shows no messages; errors are only printed.
     */
    public void backupPedidos() {
        try {
            File dataDir = context.getExternalFilesDir("");
            File dataBase = context.getDataDir();
            if (dataDir.canWrite()) {
                File currentDB = new File(dataBase, "//databases//" + NOME_BANCO);
                File backupDB = new File(dataDir, "/Ultra/Dados/Cadastros/" + NOME_BANCO);
                FileChannel src = new FileInputStream(currentDB).getChannel();
                FileChannel dst = new FileOutputStream(backupDB).getChannel();
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the database from the Ultra/Dados/Cadastros copy written by backupPedidos.
     * Failures, a missing backup included, are only printed.
     */
    public void restorePedido() {
        try {
            File dataDir = context.getExternalFilesDir("");
            File dataBase = context.getDataDir();
            if (dataDir.canWrite()) {
                File currentDB = new File(dataBase, "//databases//" + NOME_BANCO);
                File backupDB = new File(dataDir, "/Ultra/Dados/Cadastros/" + NOME_BANCO);
                FileChannel src = new FileInputStream(backupDB).getChannel();
                FileChannel dst = new FileOutputStream(currentDB).getChannel();
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
