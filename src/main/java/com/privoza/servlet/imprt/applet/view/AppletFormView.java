package com.privoza.servlet.imprt.applet.view;

import com.eldanex.asset.imprt.util.UploadFile;
import com.privoza.servlet.imprt.applet.FilesModel;
import com.privoza.servlet.imprt.applet.UploadAppletConfiguration;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Swing view of the upload form: a file list on top, a row of file buttons below it, and a bottom
 * row with cancel, upload, progress and status. It only shows state and forwards button events;
 * the FilesModel it owns holds the files themselves.
 */
public class AppletFormView extends JPanel
{
    private JList _fileList; // list of files to upload
    private DefaultListModel _fileListModel; // list model for the list box above

    private JPanel _buttonPanel; // panel with add/remove/mime type buttons
    private JButton _addFilesButton; // add files button
    private JButton _removeFilesButton; // remove files button
    private JButton _mimeTypeButton; // mime type chooser button
    private JButton _cancelButton; // quit the applet
    private JButton _addProxyButton; // button to choose proxy files
    private JPanel _bottomPanel; // panel with upload button and progress
    private JLabel _statusLabel; // used to display the status of the upload
    private JButton _uploadButton; // upload button
    private FilesModel _filesModel; // model containing the list of files
    private JProgressBar _progressBar; // Progress bar for showing file status.

    // ----------------------------------------------------------------------

    /**
     * Constructor.
     */
    public AppletFormView ()
    {
        initComponents ();
    }

    /**
     * Gets the indices that the user has currently selected in the file list.
     *
     * @return The currently selected file indices.
     */
    public int [] getSelectedFileIndices ()
    {
        // Returns an empty array when nothing is selected.
        return _fileList.getSelectedIndices ();
    }

    /**
     * Registers an action listener for the add files button.
     *
     * @param listener The action listener.
     */
    public void registerAddFilesButtonListener (ActionListener listener)
    {
        _addFilesButton.addActionListener (listener);
    }

    /**
     * Registers an action listener for the mime type button.
     *
     * @param listener The action listener.
     */
    public void registerMimeTypeButtonListener (ActionListener listener)
    {
        _mimeTypeButton.addActionListener (listener);
    }

    /**
     * Registers an action listener for the remove files button.
     *
     * @param listener The action listener.
     */
    public void registerRemoveFilesButtonListener (ActionListener listener)
    {
        _removeFilesButton.addActionListener (listener);
    }

    /**
     * Registers an action listener for the upload button.
     *
     * @param listener The action listener.
     */
    public void registerUploadButtonListener (ActionListener listener)
    {
        _uploadButton.addActionListener (listener);
    }

    /**
     * Registers an action listener for the cancel button.
     *
     * @param listener The action listener.
     */
    public void registerCancelButtonListener (ActionListener listener)
    {
        _cancelButton.addActionListener (listener);
    }

    /**
     * Registers an action listener for the add proxy button.
     *
     * @param listener The action listener.
     */
    public void registerAddProxyButtonListener (ActionListener listener)
    {
        _addProxyButton.addActionListener (listener);
    }

    /**
     * Sets the progress bar to be in indeterminate mode if true, determinate mode if false.
     *
     * @param flag The flag.
     */
    public void setProgressIndeterminate (boolean flag)
    {
        _progressBar.setIndeterminate (flag);
    }

    /**
     * Sets the percentage complete to show on the progress bar.  Can be only used in determinate mode.
     *
     * @param percentage The percentage complete.
     */
    public void setProgressPercentageComplete (int percentage)
    {
        // The bar's range is fixed at 0 to 100 in initComponents, so the value is a plain
        // percentage; for example, 3 of 4 files done is 75. Values outside the range are clamped
        // by JProgressBar.
        _progressBar.setValue (percentage);
    }

    /**
     * Sets the upload button to be the default button for the root pane.
     *
     * @param rootPane The root pane.
     */
    public void setUploadButtonAsDefaultButton (JRootPane rootPane)
    {
        _uploadButton.setDefaultCapable (true);
        // Once this is set, pressing Enter anywhere in the root pane fires the upload button's
        // listeners, unless the focused component uses Enter itself.
        rootPane.setDefaultButton (_uploadButton);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        _fileListModel = new DefaultListModel<>();
        _fileList = new JList<>(_fileListModel);
        _buttonPanel = new JPanel();
        _addFilesButton = new JButton();
        _removeFilesButton = new JButton();
        _bottomPanel = new JPanel();
        _statusLabel = new JLabel();
        _uploadButton = new JButton();
        _mimeTypeButton = new JButton();
        _cancelButton = new JButton();
        _addProxyButton = new JButton();
        //Custom colours and fonts are skipped when the default UI is requested
        if (!UploadAppletConfiguration.USE_DEFAULT_UI){
            // Each component must be in 0 to 255, or the Color constructor throws
            // IllegalArgumentException while the form is being built. The defaults give a white
            // background, grey (192,192,192) buttons and black button text.
            Color bgColor = new Color(UploadAppletConfiguration.getIntProperty("APPLET_BACKGROUND_RED", 255),
                    UploadAppletConfiguration.getIntProperty("APPLET_BACKGROUND_GREEN", 255),
                    UploadAppletConfiguration.getIntProperty("APPLET_BACKGROUND_BLUE", 255));
            Color buttonBgColor = new Color(UploadAppletConfiguration.getIntProperty("BUTTON_BACKGROUND_RED", 192),
                    UploadAppletConfiguration.getIntProperty("BUTTON_BACKGROUND_GREEN", 192),
                    UploadAppletConfiguration.getIntProperty("BUTTON_BACKGROUND_BLUE", 192));
            Color buttonFgColor = new Color(UploadAppletConfiguration.getIntProperty("BUTTON_FOREGROUND_RED", 0),
                    UploadAppletConfiguration.getIntProperty("BUTTON_FOREGROUND_GREEN", 0),
                    UploadAppletConfiguration.getIntProperty("BUTTON_FOREGROUND_BLUE", 0));
            // The style value is passed as a Font style constant: Font.PLAIN is 0, Font.BOLD is 1,
            // Font.ITALIC is 2, and BOLD|ITALIC is 3.
            Font font =   new Font(UploadAppletConfiguration.getProperty("FONT_TYPE", "Arial"),
                    UploadAppletConfiguration.getIntProperty("FONT_STYLE", Font.PLAIN),
                    UploadAppletConfiguration.getIntProperty("FONT_SIZE", 12));

            // Only the upload button gets this font, bold by default, so that it stands out from
            // the other buttons.
            Font uploadButtonFont =   new Font(UploadAppletConfiguration.getProperty("UPLOAD_BUTTON_FONT_TYPE", "Arial"),
                    UploadAppletConfiguration.getIntProperty("UPLOAD_BUTTON_FONT_STYLE", Font.BOLD),
                    UploadAppletConfiguration.getIntProperty("UPLOAD_BUTTON_FONT_SIZE", 12));

            // The panel background is set only when the custom look is used; with the default UI,
            // the look-and-feel colours are kept.
            super.setBackground(bgColor);
            _buttonPanel.setBackground(bgColor);
            _addFilesButton.setBackground(buttonBgColor);
            _addFilesButton.setForeground(buttonFgColor);
            _addFilesButton.setFont(font);
            _removeFilesButton.setFont(font);
            _removeFilesButton.setBackground(buttonBgColor);
            _removeFilesButton.setForeground(buttonFgColor);
            _mimeTypeButton.setFont(font);
            _mimeTypeButton.setBackground(buttonBgColor);
            _mimeTypeButton.setForeground(buttonFgColor);
            _addProxyButton.setFont(font);
            _addProxyButton.setBackground(buttonBgColor);
            _addProxyButton.setForeground(buttonFgColor);
            _bottomPanel.setBackground(bgColor);
            _cancelButton.setFont(font);
            _cancelButton.setBackground(buttonBgColor);
            _cancelButton.setForeground(buttonFgColor);
            _uploadButton.setFont(uploadButtonFont);
            _uploadButton.setBackground(buttonBgColor);
            _uploadButton.setForeground(buttonFgColor);
        }

        //======== this ========
        super.setLayout(new GridBagLayout());
        GridBagConstraints layoutConstraints;

        //---- fileList ----
        layoutConstraints = new GridBagConstraints();
        layoutConstraints.gridx = 0;
        layoutConstraints.gridy = 0;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        layoutConstraints.insets = new Insets(5, 5, 5, 5);
        layoutConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The list has the only vertical weight, so it takes all extra height when the panel
        // grows, while the button and bottom rows keep their preferred height.
        layoutConstraints.weightx = 1.0;
        layoutConstraints.weighty = 1.0;
        super.add(new JScrollPane(_fileList), layoutConstraints);

        //======== buttonPanel ========
        {
            // FlowLayout wraps the buttons onto a further line when the panel is too narrow for
            // all four.
            _buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

            //---- addFilesButton ----
            _addFilesButton.setText(UploadAppletConfiguration.getProperty("ADD_FILES_BUTTON_TEXT", "ADD FILES"));
            _buttonPanel.add(_addFilesButton);

            //---- removeFilesButton ----
            _removeFilesButton.setText(UploadAppletConfiguration.getProperty("REMOVE_FILES_BUTTON_TEXT", "REMOVE FILES"));
            _buttonPanel.add(_removeFilesButton);

            //---- mimeTypeButton ----
            _mimeTypeButton.setText(UploadAppletConfiguration.getProperty("MIME_TYPE_BUTTON_TEXT", "CHOOSE FILE TYPE"));
            _buttonPanel.add(_mimeTypeButton);

            //---- addProxyButton ----
            _addProxyButton.setText(UploadAppletConfiguration.getProperty("ADD_PROXY_BUTTON_TEXT", "ADD THUMBNAIL FILE"));
            _buttonPanel.add(_addProxyButton);
        }
        layoutConstraints = new GridBagConstraints();
        layoutConstraints.gridx = 0;
        layoutConstraints.gridy = 2;
        layoutConstraints.fill = GridBagConstraints.HORIZONTAL;
        layoutConstraints.insets = new Insets(5, 5, 5, 5);
        layoutConstraints.weightx = 1.0;
        super.add(_buttonPanel, layoutConstraints);

        //======== bottomPanel ========
        {
            _bottomPanel.setLayout(new GridBagLayout());

            //---- cancelButton ----
            _cancelButton.setText(UploadAppletConfiguration.getProperty("CANCEL_BUTTON_TEXT", "CANCEL"));
            GridBagConstraints bottomConstraints = new GridBagConstraints();
            bottomConstraints.gridx = 0;
            bottomConstraints.gridy = 0;
            bottomConstraints.insets = new Insets(5, 5, 5, 5);
            _bottomPanel.add(_cancelButton, bottomConstraints);

            //---- _uploadButton ----
            _uploadButton.setText(UploadAppletConfiguration.getProperty("UPLOAD_BUTTON_TEXT", "UPLOAD"));
            // Each later component in the bottom row moves one column right of the one before,
            // reusing the same constraints object.
            bottomConstraints.gridx++;
            _bottomPanel.add(_uploadButton, bottomConstraints);

            //---- _progressBar ----
            _progressBar = new JProgressBar();
            _progressBar.setMinimum(0);
            _progressBar.setMaximum(100);
            _progressBar.setValue(0);
            bottomConstraints.insets = new Insets(5, 10, 5, 5);
            bottomConstraints.gridx++;
            _bottomPanel.add(_progressBar);

            //---- statusLabel ----
            _statusLabel.setText(" ");
            _statusLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            bottomConstraints.gridx++;
            // The status label is the only part of the bottom row with horizontal weight, so it
            // takes the spare width and keeps its text right-aligned.
            bottomConstraints.weightx = 1.0;
            bottomConstraints.anchor = GridBagConstraints.EAST;
            bottomConstraints.fill = GridBagConstraints.HORIZONTAL;
            bottomConstraints.insets = new Insets(5, 5, 5, 5);
            _bottomPanel.add(_statusLabel, bottomConstraints);
        }
        layoutConstraints = new GridBagConstraints();
        layoutConstraints.gridx = 0;
        layoutConstraints.gridy = 3;
        layoutConstraints.fill = GridBagConstraints.HORIZONTAL;
        layoutConstraints.insets = new Insets(5, 5, 5, 5);
        super.add(_bottomPanel, layoutConstraints);

        // This model is separate from _fileListModel, which only holds display strings;
        // filesModelUpdated must be called after each change here, or the list will show stale
        // entries.
        _filesModel = new FilesModel ();
    }

    /**
     * Gets the files model containing the files that the user has selected.
     *
     * @return The files model.
     */
    public FilesModel getFilesModel ()
    {
        return _filesModel;
    }

    /**
     * The files model has changed, so the display needs to be updated.
     */
    public void filesModelUpdated ()
    {
        // The list is rebuilt in full from the model in the model's order, so a selected index
        // from getSelectedFileIndices is also an index into _filesModel.getFiles().
        _fileListModel.removeAllElements ();
        UploadFile [] files = _filesModel.getFiles ();
        for (int i = 0; i < files.length; i++)
        {
            _fileListModel.addElement (files [i].getDisplayString ());
        }
    }

    /**
     * Displays status/progress messages to the user.
     *
     * @param msg The status/progress message.
     */
    public void displayStatusMessage (String msg)
    {
        _statusLabel.setText (msg);
    }

    /**
     * Displays an error to the user.
     *
     * @param msg The error message.
     */
    public void displayError (String msg)
    {
        // The dialog is modal, so this call blocks the calling thread until the user dismisses it.
        JOptionPane.showMessageDialog (this, msg,
                UploadAppletConfiguration.getProperty("ERROR_DIALOG_TITLE", "Error"),
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Disables user input.
     */
    public void disableInput ()
    {
        // This is the same set of buttons that enableInput turns back on; any button added to the
        // form needs to be added to both methods.
        _addFilesButton.setEnabled (false);
        _uploadButton.setEnabled (false);
        _removeFilesButton.setEnabled (false);
        _mimeTypeButton.setEnabled (false);
        _cancelButton.setEnabled (false);
        _addProxyButton.setEnabled (false);
    }

    /**
     * Displays a yes/no confirmation to the user.
     *
     * @param question The yes/no question.
     * @return True if yes, false if no.
     */
    public boolean displayYesNo (String question)
    {
        // Closing the dialog without choosing returns CLOSED_OPTION, which counts as "no" here.
        return JOptionPane.showConfirmDialog (
                this, question, UploadAppletConfiguration.getProperty("CONFIRM_DIALOG_TITLE", "Upload"),
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    /**
     * Enables user input.
     */
    public void enableInput ()
    {
        _addFilesButton.setEnabled (true);
        _uploadButton.setEnabled (true);
        _removeFilesButton.setEnabled (true);
        _mimeTypeButton.setEnabled (true);
        _cancelButton.setEnabled (true);
        _addProxyButton.setEnabled (true);
    }

    /**
     * Creates a drop target on the file list.
     *
     * @param listener The drop target listener to receive notification of drops.
     * @param actions  The allowable drag/drop actions.
     */
    public DropTarget createDropTargetForFileList (DropTargetListener listener, int actions)
    {
        // The drop target is attached to the list itself, not the scroll pane that wraps it, so
        // drops are accepted only over the list's own area.
        return new DropTarget (_fileList, actions, listener);
    }
}
