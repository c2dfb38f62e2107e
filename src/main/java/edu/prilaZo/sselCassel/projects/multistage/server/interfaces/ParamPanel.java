package edu.prilaZo.sselCassel.projects.multistage.server.interfaces;

import edu.prilaZo.sselCassel.projects.multistage.server.util.Param;

import java.awt.Color;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class is used to contain all the UI widgets associated with each set of parameters in the game set
 */
public class ParamPanel
{
	//panel with the paramaters details shown
    private JPanel panel;
    private Param prm;
    private int gameNum;
    
    /**
     * Constructor.  Creates a new ParamPanel.
     */
    public ParamPanel(JPanel panel, int gameNum)
    {
        // The no-argument constructor leaves panel and prm null until setPanel and setParam are
        // called.
        this.panel = panel;
        this.gameNum = gameNum;
    }
    
    /**
     * Constructor.  Creates a new ParamPanel.
     */
    public ParamPanel()
    {
    }
    
    /**
     * Sets the JPanel for this ParamPanel
     * @param panel The JPanel for this ParamPanel
     */
    public void setPanel(JPanel panel)
    {
        this.panel = panel;
    }
    
    /**
     * Sets the game parameter set number
     * @param gameNum The game parameter set number
     */
    public void setGameNum(int gameNum)
    {
        this.gameNum = gameNum;
    }
    
    /**
     * Returns the JPanel for this ParamPanel
     * @return The JPanel for this ParamPanel
     */
    public JPanel getPanel()
    {
        return panel;
    }
    
    /**
     * Returns the game parameter set number
     * @return The game parameter set number
     */
    public int getGameNum()
    {
        return gameNum;
    }

    /**
     * Returns the parameter set
     * @return The parameter set
     */
    public Param getParam()
    {
        return this.prm;
    }

    /**
     * Set the parameter set
     * @param prm The UI Param object which contains the details of the parameter
     */
    public void setParam(Param prm)
    {
        this.prm = prm;
    }
    
    /**
     * Sets the value of the this ParamPanel
     * @param value the value to set the ParamPanel
     */
    public void setValue(Object value)
    {
        // Widgets are read by position: child 1 of panel is the value field, and child 2 is a
        // panel holding the status label at 0 and the include check box at 1.
        JTextField field = (JTextField)panel.getComponent(1);
        // The value must be a String, or the cast throws ClassCastException.
        field.setText((String)value);
    }
    
    /**
     * Sets this ParamPanel value to its initial value
     */
    public void setDefaultValue()
    {
        // setParam must have been called first; with prm null this throws NullPointerException.
        Object value = prm.getInitialValue();
        setValue(value);
    }
    
    /**
     * Sets this ParamPanels include CheckBox to checked
     */
    public void setIncluded()
    {
        JPanel optionPanel = (JPanel)panel.getComponent(2);
        JCheckBox box = (JCheckBox)optionPanel.getComponent(1);
        box.setSelected(true);
    }
    
    /**
     * Checks to see if this ParamPanel has its include CheckBox checked
     * @return true if this ParamPanel has its include CheckBox checked 
     *         and false if the CheckBox is unchecked
     */
    public boolean isIncluded()
    {        
        JPanel optionPanel = (JPanel)panel.getComponent(2);
        JCheckBox optionCheck = (JCheckBox)optionPanel.getComponent(1);
        return optionCheck.isSelected();
    }
    
    /**
     * Checks to see if this ParamPanels optional status is activated 
     * @return true if this is an optional ParamPanel, otherwise false
     */
    public boolean isOptional()
    {
        JPanel optionPanel = (JPanel)panel.getComponent(2);
        JLabel optional = (JLabel)optionPanel.getComponent(0);
        // This matches the text written by setOptional regardless of case. "Required" or any other
        // text counts as not optional.
        if (optional.getText().equalsIgnoreCase("optional"))
            return true;
        else
            return false;
    }
    
    /**
     * Sets this ParamPanel to optional
     * @param uncheck Flag to uncheck the include JCheckBox.  
     *        True unchecks the JCheckBox, otherwise false
     */
    public void setOptional(boolean uncheck)
    {
        JPanel optionPanel = (JPanel)panel.getComponent(2);
        JLabel optionText = (JLabel)optionPanel.getComponent(0);
        optionText.setText("Optional");
        optionText.setForeground(Color.blue);
        JCheckBox optionCheck = (JCheckBox)optionPanel.getComponent(1);
        // With uncheck false the user's current include choice is kept. The box is enabled so it
        // can be toggled either way.
        if (uncheck) optionCheck.setSelected(false);
        optionCheck.setEnabled(true);
    }
    
    /**
     * Sets this ParamPanel to required
     */ 
    public void setRequired()
    {
        JPanel optionPanel = (JPanel)panel.getComponent(2);
        JLabel optionText = (JLabel)optionPanel.getComponent(0);
        optionText.setText("Required");
        optionText.setForeground(Color.red);
        JCheckBox optionCheck = (JCheckBox)optionPanel.getComponent(1);
        // A required parameter is always included, and the box is disabled so it cannot be
        // unchecked.
        optionCheck.setSelected(true);
        optionCheck.setEnabled(false);
    }
    
    /**
     * Sets this ParamPanel to the normal state of required vs optional
     */
    public void setNormal()
    {
        // This restores the state from prm. The optional branch keeps whatever include choice is
        // already set.
        if (prm.isRequired())
            setRequired();
        else
            setOptional(false);
    }
    
    /**
     * Gets the current value of this ParamPanel
     * @return The current value of this ParamPanel
     */
    public String getValue()
    {
        return ((JTextField)panel.getComponent(1)).getText();
    }
}
