/*
 * Plain data holder for a client record: name and documents, address with city code and name,
 * phone and e-mail contacts, and the forma, condicao and tipoParceiro codes. Fields are filled one
 * by one through setters, and nothing is derived or checked here. The error field starts as "OK"
 * and has no setter in this class.
 */
package br.com.ralvitia.UltraFV.model;

/**
 * Cliente cadastrado no aparelho e ainda não sincronizado (linhas de PARCEIROS com SINCRONIZADO = 0).
 */
public class Cliente {

    /**
     * Defaults to 0 until setCodigo is called.
     */
    private int codigo;
    private String nome;
    private String fantasia;
    private String cpfCnpj;
    private String rgIe;
    private String tipo;
    /**
     * Dates, document numbers and cep are kept as strings exactly as given, with no format
     * enforced here.
     */
    private String dataNascimento;
    private String endereco;
    private String numero;
    /**
     * complemento has a getter but no setter in this class, so code that uses only the setters
     * leaves it null.
     */
    private String complemento;
    private String bairro;
    /**
     * codigoCidade and nomeCidade are set separately, and nothing here keeps them consistent with
     * each other.
     */
    private int codigoCidade;
    private String nomeCidade;
    private String cep;
    private String telefone;
    private String ramal;
    private String celular;
    private String contato;
    private String email;
    private String emailXml;
    /**
     * telefoneContato1 and emailContato1 can be written through setters but have no getters here.
     */
    private String telefoneContato1;
    private String emailContato1;
    /**
     * These int fields default to 0 until set, so 0 cannot be told apart from a code that was
     * never set.
     */
    private int forma;
    private int condicao;
    private int tipoParceiro;
    // resultado do envio ao servidor; "OK" enquanto não houver erro
    private String error = "OK";

    public Cliente() {
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getFantasia() {
        return fantasia;
    }

    public void setFantasia(String fantasia) {
        this.fantasia = fantasia;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public String getRgIe() {
        return rgIe;
    }

    public void setRgIe(String rgIe) {
        this.rgIe = rgIe;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getDataNascimento() {
        return dataNascimento;
    }

    public void setDataNascimento(String dataNascimento) {
        this.dataNascimento = dataNascimento;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getComplemento() {
        return complemento;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public int getCodigoCidade() {
        return codigoCidade;
    }

    public void setCodigoCidade(int codigoCidade) {
        this.codigoCidade = codigoCidade;
    }

    public String getNomeCidade() {
        return nomeCidade;
    }

    public void setNomeCidade(String nomeCidade) {
        this.nomeCidade = nomeCidade;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getRamal() {
        return ramal;
    }

    public void setRamal(String ramal) {
        this.ramal = ramal;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getContato() {
        return contato;
    }

    public void setContato(String contato) {
        this.contato = contato;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmailXml() {
        return emailXml;
    }

    public void setEmailXml(String emailXml) {
        this.emailXml = emailXml;
    }

    public void setTelefoneContato1(String telefoneContato1) {
        this.telefoneContato1 = telefoneContato1;
    }

    public void setEmailContato1(String emailContato1) {
        this.emailContato1 = emailContato1;
    }

    public int getForma() {
        return forma;
    }

    public void setForma(int forma) {
        this.forma = forma;
    }

    public int getCondicao() {
        return condicao;
    }

    public void setCondicao(int condicao) {
        this.condicao = condicao;
    }

    public int getTipoParceiro() {
        return tipoParceiro;
    }

    public void setTipoParceiro(int tipoParceiro) {
        this.tipoParceiro = tipoParceiro;
    }

    public String getError() {
        return error;
    }
}
