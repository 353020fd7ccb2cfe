/*
 * Checks client registration input and shows each result on the form labels. validaCPF,
 * validaCNPJ, validaData, validaTelefone, validaCep and validaEmail take a string and return a
 * boolean without touching the screen. The grouped validaDados methods and validaInformacaoContato
 * call these checks. For each field they first strip any old " - ..." suffix from the static
 * CRUDClientes label with consertaCaption, then either paint the label black or append an error
 * text and paint it red. Every field is checked even after one has failed, so all problems show at
 * once.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Cliente;

import android.graphics.Color;

import java.util.regex.Pattern;

public class Validacao{
    //################################# INICIO - Validação CPF / CNPJ ############################################
    public boolean  validaCPF(String cpf){

        // The empty string is rejected here. The length is never checked, so the two check digits
        // are always taken from the last two characters, whatever the count.
        if (cpf.isEmpty()){
            return false;
        }

        try {
            // Dots and dashes become spaces and then every space is removed, so "123.456.789-09"
            // becomes "12345678909"; any other non-digit character later makes Integer.valueOf
            // throw, and the method returns false.
            cpf = cpf.replace('.', ' ');
            cpf = cpf.replace('-', ' ');
            cpf = cpf.replaceAll(" ", "");

            int soma = 0, peso = 10;
            // First check digit: each character except the last two is multiplied by a weight that
            // starts at 10 and drops by one. For 123456789 the sum is 210, and 210 % 11 = 1; since
            // that is below 2, the digit is 0.
            for (int i = 0; i < cpf.length() - 2; i++){
                soma += Integer.valueOf(cpf.substring(i , i + 1)) * peso--;
            }

            int digito1;
            if (soma % 11 < 2) {
                digito1 = 0;
            }else{
                digito1 = (11 - soma % 11);
            }

            // Second check digit: the same characters with weights starting at 11, plus the first
            // digit times 2. For 123456789 the sum is 255 + 0, and 255 % 11 = 2, so the digit is
            // 11 - 2 = 9.
            soma = 0; peso = 11;
            for (int i = 0; i < cpf.length() - 2; i++){
                soma += Integer.valueOf(cpf.substring(i , i + 1)) * peso--;
            }

            soma += digito1 * 2;
            int digito2;
            if (soma % 11 < 2){
                digito2 = 0;
            }else{
                digito2 = (11 - soma % 11);
            }

            String cpfGerado = String.valueOf(digito1) + String.valueOf(digito2);
            // Compares as text, so "123.456.789-09" passes because its last two characters equal
            // "0" + "9".
            return (cpf.substring(cpf.length() - 2, cpf.length())).equals(cpfGerado);
        }catch (Exception ex){
            return false;
        }
    }

    public boolean validaCNPJ(String cnpj){
        // Null and empty input are rejected before the try. Any other failure ends in the catch
        // and returns false, for example an input shorter than 12 characters, which makes
        // substring throw.
        if (cnpj == null){
            return false;
        }

        if (cnpj.isEmpty()){
            return false;
        }

        try {
            int soma = 0;

            cnpj   = cnpj.replace('.',' ');
            cnpj   = cnpj.replace('/',' ');
            cnpj   = cnpj.replace('-',' ');
            cnpj   = cnpj.replaceAll(" ","");

            // Taken before the length check. numDig starts as the first 12 characters and gets the
            // two computed check digits appended, so the final equals compares the whole input
            // against the computed form.
            String numDig = cnpj.substring(0,12);

            // Exactly 14 characters must remain after '.', '/', '-' and spaces are removed.
            if (cnpj.length() != 14)
                return false;

            // Characters become digits by subtracting 48, the code of '0'; a character outside
            // '0'..'9' adds nothing to the sum.
            char[] chr_cnpj = cnpj.toCharArray();

            /* Primeira parte */
            for(int i=0; i<4; i++)
                if ( chr_cnpj[i]-48 >=0 && chr_cnpj[i]-48 <=9)
                    soma += (chr_cnpj[i]-48) * (6-(i+1));

            // First check digit weights: positions 0 to 3 get 5, 4, 3, 2, and positions 4 to 11
            // get 9 down to 2.
            for(int i=0; i<8; i++)
                if (chr_cnpj[i+4]-48 >=0 && chr_cnpj[i+4]-48 <=9)
                    soma += (chr_cnpj[i+4]-48) * (10-(i+1));

            // A result of 10 or 11 (remainder 1 or 0) gives digit 0. For 000000000001 the sum is 1
            // × 2 = 2, so the digit is 11 - 2 = 9.
            int dig = 11 - (soma % 11);

            numDig += (dig==10 || dig==11) ?
                    Integer.toString(0) : Integer.toString(dig);

            /* Segunda parte */
            soma = 0;
            // Second check digit: positions 0 to 4 weigh 6 down to 2 and positions 5 to 12 weigh 9
            // down to 2. Position 12 is the input's own first check digit, not the computed one.
            for(int i=0; i<5; i++)
                if (chr_cnpj[i]-48 >=0 && chr_cnpj[i]-48 <=9)
                    soma += (chr_cnpj[i]-48) * (7-(i+1));
            for(int i=0; i<8; i++)
                if (chr_cnpj[i+5]-48 >=0 && chr_cnpj[i+5]-48 <=9)
                    soma += (chr_cnpj[i+5]-48) * (10-(i+1));
            // For 00000000000191 the sum is 1 × 3 + 9 × 2 = 21, and 21 % 11 = 10, so the digit is
            // 1; numDig then equals the input and the method returns true.
            dig = 11 - (soma % 11);
            numDig += (dig==10 || dig==11) ?
                    Integer.toString(0) : Integer.toString(dig);

            return cnpj.equals(numDig);
        }catch (Exception ex){
            return false;
        }
    }
    //################################# FIM - Validação CPF / CNPJ #################################################

    //################################# INICIO - Validação Data ####################################################

    public boolean validaData(String Data) {
        // Only the trimmed length is checked. The text is read as DD/MM/AAAA, with the day at
        // positions 0 to 1, the month at 3 to 4 and the year at 6 to 9; the characters at
        // positions 2 and 5 are never looked at.
        if (Data.trim().length() == 10) {
            try {
            Integer dia = Integer.parseInt(Data.substring(0, 2));
            Integer mes = Integer.parseInt(Data.substring(3, 5));
            Integer ano = Integer.parseInt(Data.substring(6, 10));

            // mes.equals(1) works because the int literal is autoboxed to Integer. Each branch
            // pairs a group of months with its allowed day range; a month outside 1..12 matches no
            // branch and falls through to false.
            if (((mes.equals(1)) || (mes.equals(3)) || (mes.equals(5)) || (mes.equals(7)) || (mes.equals(8)) ||
                    (mes.equals(10)) || (mes.equals(12))) && ((dia >= 1) && (dia <= 31)))
                return true;

            if (((mes.equals(4)) || (mes.equals(6)) || (mes.equals(9)) || (mes.equals(11))) &&
                    ((dia >= 1) && (dia <= 30)))
                return true;

            // February allows day 29 only when anoBissexto says the year is a leap year.
            if ((mes.equals(2) && (anoBissexto(ano) && dia >= 1) && (dia <= 29)))
                return true;

            if ((mes.equals(2) && (!anoBissexto(ano)) && (dia >= 1) && (dia <= 28)))
                return true;
            } catch (NumberFormatException ex) {
                // A day, month or year that is not numeric makes parseInt throw, and the date is
                // rejected.
                return false;
            }
        }
        return false;
    }

    public boolean anoBissexto(int ano) {
        // Divisible by 4 and not by 100, or divisible by 400: 300 is not a leap year, and 400 is.
        return ((ano % 4 == 0 && ano % 100 != 0) || ano % 400 == 0);
    }

    //################################# FIM - Validação Data #######################################################

//################################# INICIO - Validação Telefone Celular #######################################################

    public boolean validaTelefone(String tel){
        // Removes parentheses, dashes and spaces, then only counts what is left without checking
        // which characters they are. Ten or eleven characters pass, and "(00) 0000-0000" leaves
        // 10.
        String[] c = {"(", ")", "-", " "};
        boolean result = false;
        String t = tel.toString();

        for(int i = 0; i < 4; i++)
            t = t.replace(c[i], "");

        if(t.length() == 10 || t.length() == 11)
            result = true;

        return result;
    }

//################################# FIM - Validação Telefone Celular #######################################################

    //################################# INICIO - Validação CEP #######################################################

    public boolean validaCep(String cep){
        // Works the same way as validaTelefone: removing dashes and spaces must leave exactly 8
        // characters, so "00000-000" passes.
        String[] c = {"-", " "};
        boolean result = false;
        String t = cep.toString();

        for(int i = 0; i < 2; i++)
            t = t.replace(c[i], "");

        if(t.length() == 8)
            result = true;

        return result;
    }

//################################# FIM - Validação CEP #######################################################

    //################################# INICIO - Validação E-mail #######################################################

    public boolean validaEmail(String email){
        // Null and empty input return false. The pattern needs a local part of word characters,
        // dots or dashes, then an @, then one or more labels each ending in a dot, and finally 2
        // to 4 letters. CASE_INSENSITIVE lets [A-Z] also match lower case.
        if (email != null && email.length() > 0){
            return Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE).matcher(email).matches();
        }

        return false;
    }

    //################################# FIM - Validação E-mail #######################################################

    //################################# INICIO - Validação de Dados Pessoais  #######################################################

    public  boolean validaDadosPessoaisFisica(String nome, String cpf, String rg, String dataNascimento){
        // result turns false on any failed field. resultado can become true only in the last
        // check, and only if result is still true and that last field passes; resultado is the
        // value returned.
        boolean result = true, resultado = false;
        // Each branch first resets the label with consertaCaption, so a suffix from an earlier run
        // is replaced instead of piling up: "X - Não informado." goes back to "X".
        if (nome.toString().compareTo("") != 0) {
            CRUDClientes.tNome.setText(consertaCaption(CRUDClientes.tNome.getText().toString()));
            CRUDClientes.tNome.setTextColor(Color.BLACK);
        } else{
            result = false;
            CRUDClientes.tNome.setText(consertaCaption(CRUDClientes.tNome.getText().toString()));
            // The suffix is added to the caption just reset, which is read back from the label
            // after the first setText.
            CRUDClientes.tNome.setText(CRUDClientes.tNome.getText().toString() + " - Não informado.");
            CRUDClientes.tNome.setTextColor(Color.RED);
        }

        // validaCPF receives the raw text and removes the mask characters itself.
        if(validaCPF(cpf)){
            CRUDClientes.tCpf.setText(consertaCaption(CRUDClientes.tCpf.getText().toString()));
            CRUDClientes.tCpf.setTextColor(Color.BLACK);
        } else{
            result = false;
            CRUDClientes.tCpf.setText(consertaCaption(CRUDClientes.tCpf.getText().toString()));
            CRUDClientes.tCpf.setText(CRUDClientes.tCpf.getText().toString() + " - Inválido.");
            CRUDClientes.tCpf.setTextColor(Color.RED);
        }

        if(rg.toString().compareTo("") != 0){
            CRUDClientes.tRg.setText(consertaCaption(CRUDClientes.tRg.getText().toString()));
            CRUDClientes.tRg.setTextColor(Color.BLACK);
        } else{
            result = false;
            CRUDClientes.tRg.setText(consertaCaption(CRUDClientes.tRg.getText().toString()));
            CRUDClientes.tRg.setText(CRUDClientes.tRg.getText().toString() + " - Não informado.");
            CRUDClientes.tRg.setTextColor(Color.RED);
        }

        // The birth date is optional. If nothing is left after removing '/', the date is accepted
        // and the label turns black; only a non-empty date has to pass validaData.
        if(dataNascimento.toString().replaceAll("/","").compareTo("") != 0) {
            if (validaData(dataNascimento)) {
                if (result) resultado = true;
                CRUDClientes.tDataNascimento.setText(consertaCaption(CRUDClientes.tDataNascimento.getText().toString()));
                CRUDClientes.tDataNascimento.setTextColor(Color.BLACK);
            } else {
                CRUDClientes.tDataNascimento.setText(consertaCaption(CRUDClientes.tDataNascimento.getText().toString()));
                CRUDClientes.tDataNascimento.setText(CRUDClientes.tDataNascimento.getText().toString() + " - Inválida (DD/MM/AAAA).");
                CRUDClientes.tDataNascimento.setTextColor(Color.RED);
            }
        }else{
            if(result) resultado = true;
            CRUDClientes.tDataNascimento.setText(consertaCaption(CRUDClientes.tDataNascimento.getText().toString()));
            CRUDClientes.tDataNascimento.setTextColor(Color.BLACK);
        }

        return resultado;
    }

    /**
     * Follows the same pattern as validaDadosPessoaisFisica: the corporate name, the trade name
     * and a valid CNPJ are required, and the last check, a non-empty IE, is the only place
     * resultado can become true.
     */
    public  boolean validaDadosPessoaisJuridica(String razaoSocial, String fantasia, String cnpj, String ie){
        boolean result = true, resultado = false;
        if (razaoSocial.toString().compareTo("") != 0) {
            CRUDClientes.tNome.setText(consertaCaption(CRUDClientes.tNome.getText().toString()));
            CRUDClientes.tNome.setTextColor(Color.BLACK);
        } else{
            result = false;
            CRUDClientes.tNome.setText(consertaCaption(CRUDClientes.tNome.getText().toString()));
            CRUDClientes.tNome.setText(CRUDClientes.tNome.getText().toString() + " - Não informado.");
            CRUDClientes.tNome.setTextColor(Color.RED);
        }

        if (fantasia.toString().compareTo("") != 0) {
            CRUDClientes.tFantasia.setText(consertaCaption(CRUDClientes.tFantasia.getText().toString()));
            CRUDClientes.tFantasia.setTextColor(Color.BLACK);
        } else{
            result = false;
            CRUDClientes.tFantasia.setText(consertaCaption(CRUDClientes.tFantasia.getText().toString()));
            CRUDClientes.tFantasia.setText(CRUDClientes.tFantasia.getText().toString() + " - Não informado.");
            CRUDClientes.tFantasia.setTextColor(Color.RED);
        }

        if(validaCNPJ(cnpj)){
            CRUDClientes.tCnpj.setText(consertaCaption(CRUDClientes.tCnpj.getText().toString()));
            CRUDClientes.tCnpj.setTextColor(Color.BLACK);
        } else{
            result = false;
            CRUDClientes.tCnpj.setText(consertaCaption(CRUDClientes.tCnpj.getText().toString()));
            CRUDClientes.tCnpj.setText(CRUDClientes.tCnpj.getText().toString() + " - Inválido.");
            CRUDClientes.tCnpj.setTextColor(Color.RED);
        }

        if(ie.toString().compareTo("") != 0){
            if(result) resultado = true;
            CRUDClientes.tIe.setText(consertaCaption(CRUDClientes.tIe.getText().toString()));
            CRUDClientes.tIe.setTextColor(Color.BLACK);
        }else{
            CRUDClientes.tIe.setText(consertaCaption(CRUDClientes.tIe.getText().toString()));
            CRUDClientes.tIe.setText(CRUDClientes.tIe.getText().toString() + " - Não informado.");
            CRUDClientes.tIe.setTextColor(Color.RED);
        }

        return resultado;
    }

    /**
     * Every address text field must be non-empty, and the CEP is checked last with validaCep;
     * resultado is true only if the CEP passes and all earlier fields are filled.
     */
    public boolean validaDadosEndereco(String endereco, String numero, String cidade, String bairro, String cep){
        boolean result = true, resultado = false;
        if (endereco.toString().compareTo("") != 0) {
            CRUDClientes.tEndereco.setText(consertaCaption(CRUDClientes.tEndereco.getText().toString()));
            CRUDClientes.tEndereco.setTextColor(Color.BLACK);
        } else{
            result = false;
            CRUDClientes.tEndereco.setText(consertaCaption(CRUDClientes.tEndereco.getText().toString()));
            CRUDClientes.tEndereco.setText(CRUDClientes.tEndereco.getText().toString() + " - Não informado.");
            CRUDClientes.tEndereco.setTextColor(Color.RED);
        }

        if (numero.toString().compareTo("") != 0) {
            CRUDClientes.tNumero.setText(consertaCaption(CRUDClientes.tNumero.getText().toString()));
            CRUDClientes.tNumero.setTextColor(Color.BLACK);
        } else{
            result = false;
            CRUDClientes.tNumero.setText(consertaCaption(CRUDClientes.tNumero.getText().toString()));
            CRUDClientes.tNumero.setText(CRUDClientes.tNumero.getText().toString() + " - Não informado.");
            CRUDClientes.tNumero.setTextColor(Color.RED);
        }

        if (cidade.toString().compareTo("") != 0) {
            CRUDClientes.tCidade.setText(consertaCaption(CRUDClientes.tCidade.getText().toString()));
            CRUDClientes.tCidade.setTextColor(Color.BLACK);
        } else{
            result = false;
            CRUDClientes.tCidade.setText(consertaCaption(CRUDClientes.tCidade.getText().toString()));
            CRUDClientes.tCidade.setText(CRUDClientes.tCidade.getText().toString() + " - Não informado.");
            CRUDClientes.tCidade.setTextColor(Color.RED);
        }

        if (bairro.toString().compareTo("") != 0) {
            CRUDClientes.tBairro.setText(consertaCaption(CRUDClientes.tBairro.getText().toString()));
            CRUDClientes.tBairro.setTextColor(Color.BLACK);
        } else{
            result = false;
            CRUDClientes.tBairro.setText(consertaCaption(CRUDClientes.tBairro.getText().toString()));
            CRUDClientes.tBairro.setText(CRUDClientes.tBairro.getText().toString() + " - Não informado.");
            CRUDClientes.tBairro.setTextColor(Color.RED);
        }

        if(validaCep(cep)){
            if(result) resultado = true;
            CRUDClientes.tCep.setText(consertaCaption(CRUDClientes.tCep.getText().toString()));
            CRUDClientes.tCep.setTextColor(Color.BLACK);
        } else{
            CRUDClientes.tCep.setText(consertaCaption(CRUDClientes.tCep.getText().toString()));
            CRUDClientes.tCep.setText(CRUDClientes.tCep.getText().toString() + " - Inválido.");
            CRUDClientes.tCep.setTextColor(Color.RED);
        }

        return resultado;
    }

    public boolean validaDadosContato(String telefone, String celular, String email, String emailXml){
        boolean result = true, resultado = false;
        // The phone number must pass validaTelefone; the two e-mail fields may be empty, but when
        // filled they must pass validaEmail.
        if (validaTelefone(telefone)) {
            CRUDClientes.tTelefone.setText(consertaCaption(CRUDClientes.tTelefone.getText().toString()));
            CRUDClientes.tTelefone.setTextColor(Color.BLACK);
        } else{
            result = false;
            CRUDClientes.tTelefone.setText(consertaCaption(CRUDClientes.tTelefone.getText().toString()));
            CRUDClientes.tTelefone.setText(CRUDClientes.tTelefone.getText().toString() + " - Inválido.");
            CRUDClientes.tTelefone.setTextColor(Color.RED);
        }

        // An empty e-mail is accepted and leaves result unchanged.
        if (email.toString().compareTo("") != 0) {
            if(validaEmail(email)){
                CRUDClientes.tEmail.setText(consertaCaption(CRUDClientes.tEmail.getText().toString()));
                CRUDClientes.tEmail.setTextColor(Color.BLACK);
            }else{
                result = false;
                CRUDClientes.tEmail.setText(consertaCaption(CRUDClientes.tEmail.getText().toString()));
                CRUDClientes.tEmail.setText(CRUDClientes.tEmail.getText().toString() + " - Inválido.");
                CRUDClientes.tEmail.setTextColor(Color.RED);
            }
        } else{
            CRUDClientes.tEmail.setText(consertaCaption(CRUDClientes.tEmail.getText().toString()));
            CRUDClientes.tEmail.setTextColor(Color.BLACK);
        }

        // The XML e-mail is checked last, so both of its accepting branches are where resultado
        // gets set.
        if (emailXml.toString().compareTo("") != 0) {
            if(validaEmail(emailXml)){
                if(result) resultado = true;
                CRUDClientes.tEmailXML.setText(consertaCaption(CRUDClientes.tEmailXML.getText().toString()));
                CRUDClientes.tEmailXML.setTextColor(Color.BLACK);
            }else{
                CRUDClientes.tEmailXML.setText(consertaCaption(CRUDClientes.tEmailXML.getText().toString()));
                CRUDClientes.tEmailXML.setText(CRUDClientes.tEmailXML.getText().toString() + " - Inválido.");
                CRUDClientes.tEmailXML.setTextColor(Color.RED);
            }
        } else{
            if(result) resultado = true;
            CRUDClientes.tEmailXML.setText(consertaCaption(CRUDClientes.tEmailXML.getText().toString()));
            CRUDClientes.tEmailXML.setTextColor(Color.BLACK);
        }

        return resultado;
    }

    public boolean validaInformacaoContato(String contato, String telefoneContato, String emailContato){
        boolean result = false;
        // All three contact fields must be non-empty; none of them has its format checked here.
        if (contato.toString().compareTo("") != 0) {
            CRUDClientes.tContato.setText(consertaCaption(CRUDClientes.tContato.getText().toString()));
            CRUDClientes.tContato.setTextColor(Color.BLACK);
        }else{
            CRUDClientes.tContato.setText(consertaCaption(CRUDClientes.tContato.getText().toString()));
            CRUDClientes.tContato.setText(CRUDClientes.tContato.getText().toString() + " - Não informado.");
            CRUDClientes.tContato.setTextColor(Color.RED);
        }

        if (telefoneContato.toString().compareTo("") != 0) {
            CRUDClientes.tTelefoneContato.setText(consertaCaption(CRUDClientes.tTelefoneContato.getText().toString()));
            CRUDClientes.tTelefoneContato.setTextColor(Color.BLACK);
        }else{
            CRUDClientes.tTelefoneContato.setText(consertaCaption(CRUDClientes.tTelefoneContato.getText().toString()));
            CRUDClientes.tTelefoneContato.setText(CRUDClientes.tTelefoneContato.getText().toString() + " - Não informado.");
            CRUDClientes.tTelefoneContato.setTextColor(Color.RED);
        }

        if (emailContato.toString().compareTo("") != 0) {
            // result is decided only here, after the other two labels were updated: it is true
            // when all three fields have text.
            result = contato.toString().compareTo("") != 0 && telefoneContato.toString().compareTo("") != 0;
            CRUDClientes.tEmailContato.setText(consertaCaption(CRUDClientes.tEmailContato.getText().toString()));
            CRUDClientes.tEmailContato.setTextColor(Color.BLACK);
        }else{
            result = false;
            CRUDClientes.tEmailContato.setText(consertaCaption(CRUDClientes.tEmailContato.getText().toString()));
            CRUDClientes.tEmailContato.setText(CRUDClientes.tEmailContato.getText().toString() + " - Não informado.");
            CRUDClientes.tEmailContato.setTextColor(Color.RED);
        }

        return result;
    }

    //################################# FIM - Validação de Dados Pessoais  #######################################################

    //################################# INICIO - Corrige Texto do Caption  #######################################################

    public String consertaCaption(String caption){
        // Keeps the text before the first " - ", so "CPF - Inválido." becomes "CPF"; a caption
        // without the separator comes back unchanged.
        caption = caption.split(" - ")[0].toString();
        return caption;
    }

    //################################# FIM - Corrige Texto do Caption  #######################################################

}
